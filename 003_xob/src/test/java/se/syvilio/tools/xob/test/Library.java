package se.syvilio.tools.xob.test;

import java.util.Iterator;

import se.syvilio.tools.xob.XMLObject;

/**
 * Top level element of the library test documents, bound by library.dtd.
 */
public interface Library extends XMLObject {

   public String getName();

   public void setName(String name);

   public Address getAddress();

   public void setAddress(Address address);

   public Iterator getBooks();

   public void addBook(Book book);
}
