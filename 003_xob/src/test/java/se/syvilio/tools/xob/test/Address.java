package se.syvilio.tools.xob.test;

import se.syvilio.tools.xob.XMLObject;

/**
 * A text only child element.
 */
public interface Address extends XMLObject {

   public String getAddressValue();

   public void setAddressValue(String address);
}
