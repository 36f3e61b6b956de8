package se.syvilio.tools.xob.example;

import java.util.Iterator;

import se.syvilio.tools.xob.XMLObject;

/**
 * The top element, &lt;people&gt;, holding any number of &lt;person&gt; elements.
 */
public interface People extends XMLObject {

   /**
    * Returns an Iterator over the Person children.
    */
   public Iterator getPersons();

   /**
    * Adds a Person child.
    *
    * @param person The person to add.
    */
   public void addPerson(Person person);
}
