/*
 * A catalog item element whose text is read through getItemValue.
 */
package se.syvilio.tools.xob.test;

import se.syvilio.tools.xob.XMLObject;

public interface Item extends XMLObject {

   public String getItemValue();
}
