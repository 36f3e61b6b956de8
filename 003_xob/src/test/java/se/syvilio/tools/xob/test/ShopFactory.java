/*
 * Creates the shop and product elements of shop documents.
 */
package se.syvilio.tools.xob.test;

public interface ShopFactory {

   public Shop createShop();

   public Product createProduct();
}
