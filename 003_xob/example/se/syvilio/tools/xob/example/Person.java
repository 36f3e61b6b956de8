package se.syvilio.tools.xob.example;

import java.util.Iterator;

import se.syvilio.tools.xob.XMLObject;
import se.syvilio.tools.xob.xml.datatypes.XSDDate;

/**
 * A &lt;person&gt; element: attributes, typed values and repeated &lt;email&gt; children.
 */
public interface Person extends XMLObject {

   /** A person created by the factory gets member="false". */
   public static final String DEFAULT_member = "false";

   public String getName();

   public void setName(String name);

   public int getAge();

   public void setAge(int age);

   public boolean getMember();

   public XSDDate getBorn();

   public void setBorn(XSDDate born);

   /**
    * Returns an Iterator over the Email children.
    */
   public Iterator getEmails();

   public void addEmail(Email email);
}
