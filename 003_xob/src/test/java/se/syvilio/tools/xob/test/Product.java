/*
 * A product element with a text name and a price read as double.
 */
package se.syvilio.tools.xob.test;

import se.syvilio.tools.xob.XMLObject;

public interface Product extends XMLObject {

   public String getName();

   public void setName(String name);

   public double getPrice();

   public void setPrice(double price);
}
