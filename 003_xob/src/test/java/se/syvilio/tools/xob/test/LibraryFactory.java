/*
 * Creates the library, book and address elements of library documents.
 */
package se.syvilio.tools.xob.test;

public interface LibraryFactory {

   public Library createLibrary();

   public Book createBook();

   public Address createAddress();
}
