package se.syvilio.tools.xob.example;

import se.syvilio.tools.xob.XMLObject;

/**
 * An &lt;email&gt; element, whose text is its value.
 */
public interface Email extends XMLObject {

   public String getEmailValue();

   public void setEmailValue(String email);
}
