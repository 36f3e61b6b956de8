/*
 * Exercises the xob binder end to end on three sets of interfaces: Library with library.dtd, Shop
 * with shop.xsd, and Catalog with a qualified namespace. Each test builds a binder from a top
 * element interface and usually a factory interface. It then unmarshals test resources or inline
 * text, or builds objects through the factory, and checks the results. Those results are
 * marshalled output, validation failures, data filtering, and the DTD and schema references the
 * unmarshaller records. The helpers at the end give a new library binder, a resolver-backed
 * unmarshal, a one-product shop and the book titles left after filtering.
 */
package se.syvilio.tools.xob.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

import se.syvilio.tools.xob.Factory;
import se.syvilio.tools.xob.XMLDataFilter;
import se.syvilio.tools.xob.XMLDataFilterSet;
import se.syvilio.tools.xob.XMLMarshaller;
import se.syvilio.tools.xob.XMLObjectBinder;
import se.syvilio.tools.xob.XMLUnmarshaller;
import se.syvilio.tools.xob.XMLValidator;
import se.syvilio.tools.xob.XOBParseException;
import se.syvilio.tools.xob.XOBValidateException;
import se.syvilio.tools.xob.internal.XMLElementSaver;
import se.syvilio.tools.xob.internal.XOBXMLParser;
import se.syvilio.tools.xob.xml.DTDRef;
import se.syvilio.tools.xob.xml.SchemaRef;
import se.syvilio.tools.xob.xml.XMLParser;
import se.syvilio.tools.xob.xml.datatypes.XSDDate;

public class XMLObjectBinderTest {

   /**
    * Relative system ids are expanded against the working directory, so DTDs are looked up by
    * file name among the test resources.
    */
   private static final EntityResolver RESOLVER = (publicId, systemId) ->
      new InputSource(resource(systemId.substring(systemId.lastIndexOf('/') + 1)));

   /**
    * An absolute URL of shop.xsd on the classpath, so validation needs no entity resolver. It is
    * written into xsi:schemaLocation exactly as given.
    */
   private static final String SHOP_XSD = XMLObjectBinderTest.class.getResource("/shop.xsd").toString();

   /**
    * The library names the filter "language" in filterName and "age" in shelf. Books A to C carry
    * lang and age values; D carries neither, so any filter on those attributes drops it.
    */
   private static final String FILTERED =
      "<library name='L' filterName='language' shelf='age'>" +
      "<book title='A' pages='1' lang='sv' age='adult'/><book title='B' pages='2' lang='en' age='child'/>" +
      "<book title='C' pages='3' lang='sv' age='child'/><book title='D' pages='4'/></library>";

   @Test
   public void unmarshalBindsAttributesTypedValuesAndChildren() throws Exception {
      // The assertions depend on library.xml: two books, the first lent and the second not.
      Library library = unmarshalLibrary(libraryBinder(), resource("library.xml"));

      assertEquals("Stadsbiblioteket", library.getName());
      assertEquals("Sveavägen 73", library.getAddress().getAddressValue());
      Iterator books = library.getBooks();
      Book first = (Book) books.next();
      assertEquals("Röda rummet", first.getTitle());
      assertEquals(320, first.getPages());
      assertTrue(first.getLent());
      assertEquals("1879-11-01", first.getPublished().toString());
      Book second = (Book) books.next();
      assertEquals("Pippi Långstrump", second.getTitle());
      assertFalse(second.getLent());
      assertFalse(books.hasNext());
   }

   @Test
   public void factoryCreatesObjectsWithDefaultsAndNamespacePrefix() throws Exception {
      // The instance implements LibraryFactory because the binder was built with that class.
      LibraryFactory factory = (LibraryFactory) libraryBinder().getFactoryInstance();
      Library library = factory.createLibrary();
      library.setName("Filial");
      Address address = factory.createAddress();
      address.setAddressValue("Torget 1");
      library.setAddress(address);
      Book book = factory.createBook();
      // A new book reads lent as false before it is set, from Book.DEFAULT_lent.
      assertFalse(book.getLent());
      book.setTitle("Nils Holgersson");
      book.setPages(200);
      book.setLent(true);
      book.setPublished(new XSDDate("1906-12-01"));
      library.addBook(book);

      assertEquals("Filial", library.getName());
      assertEquals("Torget 1", library.getAddress().getAddressValue());
      Book added = (Book) library.getBooks().next();
      assertEquals("Nils Holgersson", added.getTitle());
      assertEquals(200, added.getPages());
      assertTrue(added.getLent());
      assertEquals("1906-12-01", added.getPublished().toString());

      // A factory for a qualified namespace needs a prefix, given or taken from a parsed document.
      XMLObjectBinder binder = Factory.createXMLObjectBinder(Catalog.class, CatalogFactory.class);
      CatalogFactory catalogFactory = (CatalogFactory) binder.getFactoryInstance();
      // With no prefix given and no document parsed, the factory cannot name the qualified
      // element, so createItem throws.
      assertThrows(RuntimeException.class, catalogFactory::createItem);
      CatalogFactory prefixed = (CatalogFactory)
         Factory.createXMLObjectBinder(Catalog.class, CatalogFactory.class, "p").getFactoryInstance();
      // A binder given the prefix "p" names new items "p:item".
      assertTrue(prefixed.createItem().toString().startsWith("<p:item/>"));
      // getC_Items returns only the c:item children in urn:test:catalog; o:item has the same local
      // name but another namespace and is skipped.
      Catalog catalog = (Catalog) binder.createUnmarshaller().unmarshal(text(
         "<c:catalog xmlns:c='urn:test:catalog' xmlns:o='urn:other'>" +
         "<c:item>One</c:item><o:item>Other</o:item><c:item>Two</c:item></c:catalog>"));
      List values = new ArrayList();
      for (Iterator items = catalog.getC_Items(); items.hasNext();) {
         values.add(((Item) items.next()).getItemValue());
      }
      assertEquals(Arrays.asList("One", "Two"), values);
      // After that parse, the same factory writes items with the document's prefix "c".
      assertTrue(catalogFactory.createItem().toString().startsWith("<c:item/>"));
   }

   @Test
   public void marshallerAndSaverWriteReferencesInTheDeclaredEncoding() throws Exception {
      XMLObjectBinder binder = libraryBinder();
      Library library = unmarshalLibrary(binder, resource("library.xml"));
      XMLMarshaller marshaller = binder.createMarshaller();
      // The reference becomes the DOCTYPE, with "library.dtd" as the system id.
      marshaller.setDTDRef(binder.createDTDRef("library.dtd"));
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      marshaller.marshal(library, out);

      // No encoding was set, and the test expects an ISO-8859-15 declaration. The bytes are
      // decoded with that charset so that non-ASCII letters compare correctly.
      String xml = new String(out.toByteArray(), "ISO-8859-15");
      assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-15\" ?>"), xml);
      assertTrue(xml.contains("<!DOCTYPE library SYSTEM 'library.dtd'>"), xml);
      // A comment is expected back in the output, so comments from the parsed document are kept on
      // the objects.
      assertTrue(xml.contains("<!-- Books on loan are marked -->"), xml);
      // Parsing the written bytes again checks that the non-ASCII text survives the encoding round
      // trip.
      Library again = unmarshalLibrary(binder, new ByteArrayInputStream(out.toByteArray()));
      assertEquals("Sveavägen 73", again.getAddress().getAddressValue());
      assertEquals("Röda rummet", ((Book) again.getBooks().next()).getTitle());

      XMLObjectBinder shopBinder = Factory.createXMLObjectBinder(Shop.class, ShopFactory.class);
      // XMLElementSaver is used directly here, with a schema reference and UTF-16 output.
      XMLElementSaver saver = new XMLElementSaver();
      saver.setSchemaRef(shopBinder.createSchemaRef("urn:test:shop", SHOP_XSD));
      saver.setEncoding("UTF-16");
      out = new ByteArrayOutputStream();
      saver.save(shop(shopBinder, "Öl", 49.5), out);

      xml = new String(out.toByteArray(), StandardCharsets.UTF_16);
      // schemaLocation pairs the namespace with the location, and the root declares that namespace
      // as the default.
      assertTrue(xml.contains("xsi:schemaLocation=\"urn:test:shop " + SHOP_XSD + "\""), xml);
      assertTrue(xml.contains("xmlns=\"urn:test:shop\""), xml);
      Shop shop = (Shop) shopBinder.createUnmarshaller().unmarshal(new ByteArrayInputStream(out.toByteArray()));
      Product product = (Product) shop.getProducts().next();
      assertEquals("Öl", product.getName());
      // The price 49.5 is exact in binary, so an exact double comparison is sound.
      assertEquals(49.5, product.getPrice());
   }

   @Test
   public void validatorChecksAgainstDTDAndSchema() throws Exception {
      XMLObjectBinder binder = libraryBinder();
      Library library = unmarshalLibrary(binder, resource("library.xml"));
      XMLValidator validator = binder.createValidator();
      validator.setEntityResolver(RESOLVER);
      validator.setDTDRef(binder.createDTDRef("library.dtd"));
      validator.validate(library);
      // A bare factory book has no title, so the DTD check fails and the message names "title".
      library.addBook(((LibraryFactory) binder.getFactoryInstance()).createBook());
      XOBValidateException e = assertThrows(XOBValidateException.class, () -> validator.validate(library));
      assertTrue(e.getMessage().contains("\"title\""), e.getMessage());

      XMLObjectBinder shopBinder = Factory.createXMLObjectBinder(Shop.class, ShopFactory.class);
      Shop shop = shop(shopBinder, "Kaffe", 39.0);
      XMLValidator schemaValidator = shopBinder.createValidator();
      schemaValidator.setSchemaRef(shopBinder.createSchemaRef("urn:test:shop", SHOP_XSD));
      schemaValidator.validate(shop);
      Product noPrice = ((ShopFactory) shopBinder.getFactoryInstance()).createProduct();
      noPrice.setName("Te");
      shop.addProduct(noPrice);
      // A product without a price breaks shop.xsd, and the message names 'price'.
      e = assertThrows(XOBValidateException.class, () -> schemaValidator.validate(shop));
      assertTrue(e.getMessage().contains("'price'"), e.getMessage());
   }

   @Test
   public void validatorFailsOnWarningOnlyWhenAsked() throws Exception {
      XMLObjectBinder binder = libraryBinder();
      Library library = unmarshalLibrary(binder, resource("library.xml"));
      // The validator is created after the parser is swapped, and WarningParser reports one
      // warning per parse. That warning passes on the first validate, but after
      // setFailOnWarning(true) the same run fails with "Warning: " and the warning text.
      binder.setXMLParser(new WarningParser());
      XMLValidator validator = binder.createValidator();
      validator.setEntityResolver(RESOLVER);
      validator.setDTDRef(binder.createDTDRef("library.dtd"));
      validator.validate(library);
      validator.setFailOnWarning(true);
      XOBValidateException e = assertThrows(XOBValidateException.class, () -> validator.validate(library));
      assertTrue(e.getMessage().startsWith("Warning: ") && e.getMessage().contains("Test warning"), e.getMessage());
   }

   @Test
   public void dataFiltersSelectChildrenOfTheElementThatNamesThem() throws Exception {
      XMLObjectBinder binder = libraryBinder();
      XMLDataFilterSet byLanguage = binder.createXMLDataFilterSet();
      // The filter applies where an element's filterName attribute says "language". It keeps
      // children whose lang equals "sv", so A and C remain, and D, which has no lang, is dropped.
      XMLDataFilter language = byLanguage.makeFilter("language");
      language.setFilterAttribute("lang");
      language.setFilterValue("sv");
      assertEquals(Arrays.asList("A", "C"), titles(binder, byLanguage));

      XMLDataFilterSet byShelf = binder.createXMLDataFilterSet();
      // setFilterNameAttribute makes shelf the naming attribute, so shelf='age' picks the age
      // filter: B and C.
      byShelf.setFilterNameAttribute("shelf");
      XMLDataFilter age = byShelf.makeFilter("age");
      age.setFilterAttribute("age");
      age.setFilterValue("child");
      assertEquals(Arrays.asList("B", "C"), titles(binder, byShelf));

      XMLDataFilterSet unnamed = binder.createXMLDataFilterSet();
      // No element names "other", so nothing is filtered and all four books remain.
      unnamed.makeFilter("other").setFilterValue("x");
      assertEquals(Arrays.asList("A", "B", "C", "D"), titles(binder, unnamed));
   }

   @Test
   public void unmarshallerCapturesDTDAndSchemaReferences() throws Exception {
      XMLUnmarshaller unmarshaller = libraryBinder().createUnmarshaller();
      unmarshaller.setEntityResolver(RESOLVER);
      unmarshaller.unmarshal(resource("library.xml"));
      DTDRef dtdRef = unmarshaller.getDTDRef();
      // The relative system id is recorded expanded, so only its ending is checked.
      assertTrue(dtdRef.getSystemId().endsWith("/library.dtd"), dtdRef.getSystemId());
      assertTrue(dtdRef.toString().startsWith("<!DOCTYPE library SYSTEM '"), dtdRef.toString());

      // A binder can be built from the top element class alone when no factory is needed.
      unmarshaller = Factory.createXMLObjectBinder(Shop.class).createUnmarshaller();
      // The instance namespace is bound to the prefix "i" instead of the usual "xsi" and is still
      // recognised.
      unmarshaller.unmarshal(text("<s:shop xmlns:s='urn:test:shop' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'" +
         " i:schemaLocation='urn:test:shop shop.xsd'/>"));
      SchemaRef schemaRef = unmarshaller.getSchemaRef();
      assertEquals("urn:test:shop", schemaRef.getNamespace());
      // The prefix recorded is the one the document bound to the schema namespace.
      assertEquals("s", schemaRef.getNamespacePrefix());
      assertEquals("shop.xsd", schemaRef.getSchemaLocation());
      // The document has no DOCTYPE, so no DTD reference is recorded.
      assertNull(unmarshaller.getDTDRef());
   }

   @Test
   public void unmarshallerRejectsWrongTopElementAndLosesMissingPrefix() throws Exception {
      // The top element must match the binder's top element interface, and the message names the
      // element found.
      XOBParseException e = assertThrows(XOBParseException.class,
         () -> libraryBinder().createUnmarshaller().unmarshal(text("<shop/>")));
      assertTrue(e.getMessage().contains("(shop) does not match"), e.getMessage());

      XMLObjectBinder binder = Factory.createXMLObjectBinder(Catalog.class, CatalogFactory.class, "c");
      // Without a prefix the items are not in urn:test:catalog, so getC_Items finds none. The test
      // expects createItem to throw afterwards, although the binder was given "c".
      Catalog catalog = (Catalog) binder.createUnmarshaller().unmarshal(text("<catalog><item>x</item></catalog>"));
      assertFalse(catalog.getC_Items().hasNext());
      assertThrows(RuntimeException.class, ((CatalogFactory) binder.getFactoryInstance())::createItem);
   }

   /**
    * Reports one warning to the error handler before each parse.
    */
   public static class WarningParser extends XOBXMLParser {

      /**
       * The warning goes to the current error handler with a null locator before any parsing. Any
       * exception from that call is wrapped in XOBParseException to fit the method's throws
       * clause.
       */
      @Override
      public void parse(InputStream parseStream) throws XOBParseException {
         try {
            getErrorHandler().warning(new SAXParseException("Test warning", null));
         }
         catch (Exception e) {
            throw new XOBParseException("Failed to warn!", e);
         }
         super.parse(parseStream);
      }

      /**
       * Returns another WarningParser, so parsers made from this one through newInstance also
       * warn.
       */
      @Override
      public XMLParser newInstance() {
         return new WarningParser();
      }
   }

   /**
    * Each call builds a new binder, so setXMLParser in one test affects no other.
    */
   private static XMLObjectBinder libraryBinder() throws Exception {
      return Factory.createXMLObjectBinder(Library.class, LibraryFactory.class);
   }

   /**
    * RESOLVER is set because the library documents refer to library.dtd, which is served from the
    * test resources.
    */
   private static Library unmarshalLibrary(XMLObjectBinder binder, InputStream in) throws Exception {
      XMLUnmarshaller unmarshaller = binder.createUnmarshaller();
      unmarshaller.setEntityResolver(RESOLVER);
      return (Library) unmarshaller.unmarshal(in);
   }

   private static Shop shop(XMLObjectBinder binder, String name, double price) throws Exception {
      ShopFactory factory = (ShopFactory) binder.getFactoryInstance();
      Shop shop = factory.createShop();
      Product product = factory.createProduct();
      product.setName(name);
      product.setPrice(price);
      shop.addProduct(product);
      return shop;
   }

   /**
    * Unmarshals FILTERED through the filter set and returns the titles of the books that remain,
    * in document order.
    */
   private static List titles(XMLObjectBinder binder, XMLDataFilterSet filterSet) throws Exception {
      XMLUnmarshaller unmarshaller = binder.createUnmarshaller();
      unmarshaller.setXMLDataFilterSet(filterSet);
      List titles = new ArrayList();
      for (Iterator books = ((Library) unmarshaller.unmarshal(text(FILTERED))).getBooks(); books.hasNext();) {
         titles.add(((Book) books.next()).getTitle());
      }
      return titles;
   }

   /**
    * getResourceAsStream returns null when no such resource exists on the classpath.
    */
   private static InputStream resource(String name) {
      return XMLObjectBinderTest.class.getResourceAsStream("/" + name);
   }

   /**
    * Inline documents carry no XML declaration, so the UTF-8 bytes match the parser's default
    * encoding.
    */
   private static InputStream text(String xml) {
      return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
   }
}
