package se.syvilio.tools.xob.test;

import java.util.Iterator;

import se.syvilio.tools.xob.XMLObject;

/**
 * Top level element of the shop test documents, bound by shop.xsd.
 */
public interface Shop extends XMLObject {

   public Iterator getProducts();

   public void addProduct(Product product);
}
