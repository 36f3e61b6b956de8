/*
 * Creates items qualified by the same namespace as Catalog.
 */
package se.syvilio.tools.xob.test;

public interface CatalogFactory {

   public static final String QUALIFIED_NAMESPACE = Catalog.QUALIFIED_NAMESPACE;

   public Item createItem();
}
