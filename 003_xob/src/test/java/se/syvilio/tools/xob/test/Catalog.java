package se.syvilio.tools.xob.test;

import java.util.Iterator;

import se.syvilio.tools.xob.XMLObject;

/**
 * Top level element whose children are qualified by the namespace below, under the prefix "c".
 */
public interface Catalog extends XMLObject {

   public static final String QUALIFIED_NAMESPACE = "urn:test:catalog";

   public Iterator getC_Items();
}
