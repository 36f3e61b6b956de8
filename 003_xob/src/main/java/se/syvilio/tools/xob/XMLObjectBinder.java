package se.syvilio.tools.xob;

import se.syvilio.tools.xob.xml.DTDRef;
import se.syvilio.tools.xob.xml.SchemaRef;
import se.syvilio.tools.xob.xml.XMLParser;

/**
 * This represents a binder that creates marshallers, unmarshallers and validators for XML data.
 */
public interface XMLObjectBinder {
   //
   // Methods
   //

   /**
    * Creates an XMLUnmarshaller instance.
    */
   public XMLUnmarshaller createUnmarshaller()
      throws XOBParseException;

   /**
    * Creates an XMLMarshaller instance.
    */
   public XMLMarshaller createMarshaller();

   /**
    * Creates a validator instance that can be used in code to validate a data set.
    */
   public XMLValidator createValidator()
      throws XOBException;

   /**
    * Returns an instance of the object factory class.
    *
    * @throws XOBException on failure.
    */
   public Object getFactoryInstance()
      throws XOBException;

   /**
    * Sets the XML parser to use.
    *
    * @param parser The parser to use.
    */
   public void setXMLParser(XMLParser parser);

   /**
    * Returns the currently set XML parser.
    */
   public XMLParser getXMLParser();

   /**
    * Creates a DTD reference to use in marshallers and validators.
    *
    * @param pubId The public id of the DTD reference.
    * @param sysId The system id of the DTD reference.
    */
   public DTDRef createDTDRef(String pubId, String sysId);

   /**
    * Creates a DTD reference.
    *
    * @param docType The DTD reference information.
    */
   public DTDRef createDTDRef(String docType);

   /**
    * This lets you create a DTD reference from a complete DTD. The content will not be
    * parsed in any way so you can make it anything you want as long as it starts with
    * a valid '&lt;!DOCTYPE' and is a complete DTD.
    */
   public DTDRef createCompleteDTDRef(String completeDTD);

   /**
    * Create a SchemaRef to use for referencing a Schema.
    *
    * @param namespace      The namespace to set.
    * @param schemaLocation The schema location to set.
    */
   public SchemaRef createSchemaRef(String namespace, String schemaLocation);

   /**
    * Create a SchemaRef to use for referencing a Schema.
    *
    * @param namespace       The namespace to set.
    * @param namespacePrefix The namespace prefix to use for this namespace.
    * @param schemaLocation  The schema location to set.
    */
   public SchemaRef createSchemaRef(String namespace, String namespacePrefix, String schemaLocation);

   /**
    * Create a XMLDataFilterSet to hold a set of filters.
    */
   public XMLDataFilterSet createXMLDataFilterSet();

}
