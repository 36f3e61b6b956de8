package se.syvilio.tools.xob.example;

/**
 * Creates new elements for a people document.
 */
public interface PeopleFactory {

   public Person createPerson();

   public Email createEmail();
}
