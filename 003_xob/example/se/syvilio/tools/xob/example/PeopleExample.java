/*
 * Drives the xob API through one XMLObjectBinder built from the People and PeopleFactory
 * interfaces. The binder creates the unmarshaller, validator, marshaller and DTD reference, and
 * hands out the factory used to build new elements. Each stage prints what it did: the DTD
 * reference read, the document before and after the addition, and the reference it was validated
 * against. args[0] must name the XML file; it is opened by path, and only entities go through the
 * resolver.
 */
package se.syvilio.tools.xob.example;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import se.syvilio.tools.xob.Factory;
import se.syvilio.tools.xob.XMLMarshaller;
import se.syvilio.tools.xob.XMLObjectBinder;
import se.syvilio.tools.xob.XMLUnmarshaller;
import se.syvilio.tools.xob.XMLValidator;
import se.syvilio.tools.xob.xml.DTDRef;
import se.syvilio.tools.xob.xml.datatypes.XSDDate;

/**
 * Unmarshals a people document, adds a person made by the factory, validates the result against
 * the DTD and marshals it to standard output.
 */
public class PeopleExample {

   public static void main(String[] args) throws Exception {
      // The DTD is looked up beside the XML file, whatever directory this is run from.
      final File dir = new File(args[0]).getAbsoluteFile().getParentFile();
      EntityResolver resolver = new EntityResolver() {
         // Only the last name part of the system id is kept, so an id such as
         // file:/work/people.dtd becomes people.dtd beside the XML file, as a file URI.
         public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new File(dir, new File(systemId).getName()).toURI().toString());
         }
      };

      // Passing PeopleFactory.class is what lets getFactoryInstance below be cast to
      // PeopleFactory.
      XMLObjectBinder binder = Factory.createXMLObjectBinder(People.class, PeopleFactory.class);

      XMLUnmarshaller unmarshaller = binder.createUnmarshaller();
      unmarshaller.setEntityResolver(resolver);
      People people = (People) unmarshaller.unmarshal(new FileInputStream(args[0]));
      System.out.println("Read with " + unmarshaller.getDTDRef());
      print(people);

      PeopleFactory factory = (PeopleFactory) binder.getFactoryInstance();
      // Person has no member setter, so this person prints member false, the DEFAULT_member value
      // given to factory-made persons.
      Person person = factory.createPerson();
      person.setName("Kim");
      person.setAge(28);
      person.setBorn(new XSDDate("1996-02-29"));
      Email email = factory.createEmail();
      email.setEmailValue("kim@example.com");
      person.addEmail(email);
      people.addPerson(person);
      System.out.println("Added:");
      print(people);

      // The same reference names the DTD for the validator, which resolves it through the
      // resolver, and for the marshaller, which writes it as the DOCTYPE.
      DTDRef dtdRef = binder.createDTDRef("people.dtd");
      XMLValidator validator = binder.createValidator();
      validator.setEntityResolver(resolver);
      validator.setDTDRef(dtdRef);
      validator.validate(people);
      System.out.println("Valid against " + dtdRef);

      XMLMarshaller marshaller = binder.createMarshaller();
      marshaller.setDTDRef(dtdRef);
      marshaller.setEncoding("UTF-8");
      marshaller.marshal(people, System.out);
   }

   /**
    * Prints one line per person, ending with that person's email values; the raw Iterators need
    * the casts to Person and Email.
    */
   private static void print(People people) {
      for (Iterator persons = people.getPersons(); persons.hasNext();) {
         Person person = (Person) persons.next();
         System.out.print("  " + person.getName() + ", age " + person.getAge() + ", born " + person.getBorn()
            + ", member " + person.getMember() + ":");
         for (Iterator emails = person.getEmails(); emails.hasNext();) {
            System.out.print(" " + ((Email) emails.next()).getEmailValue());
         }
         System.out.println();
      }
   }
}
