package se.syvilio.tools.xob;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

import se.syvilio.tools.xob.xml.DTDRef;
import se.syvilio.tools.xob.xml.SchemaRef;

/**
 * This is an object representing an unmarshaller. The unmarshaller is used to parse an XML data set
 * into it's defined java object structure.
 */
public interface XMLUnmarshaller {
   //
   // Methods
   //

   /**
    * Returns the currently set entity resolver.
    */
   public EntityResolver getEntityResolver()
      throws XOBFeatureNotSupportedException;

   /**
    * Returns the currently set error handler.
    */
   public ErrorHandler getErrorHandler()
      throws XOBFeatureNotSupportedException;

   /**
    * Returns true if namespace processing is enabled.
    */
   public boolean hasNamespaceProcessing();

   /**
    * Returns true if schema validation is enabled.
    */
   public boolean isSchemaValidating();

   /**
    * Returns true if DTD validation is enabled.
    */
   public boolean isValidating();

   /**
    * Sets the entity resolver to use.
    *
    * @param entityResolver The resolver to set.
    */
   public void setEntityResolver(EntityResolver entityResolver)
      throws XOBFeatureNotSupportedException;

   /**
    * Sets the error handler.
    *
    * @param errorHandler The error handler to set.
    */
   public void setErrorHandler(ErrorHandler errorHandler)
      throws XOBFeatureNotSupportedException;

   /**
    * Sets namespace processing on or off.
    *
    * @param namespaceProcessing true = on, false = off
    */
   public void setNamespaceProcessing(boolean namespaceProcessing)
      throws XOBFeatureNotSupportedException;

   /**
    * Sets schema validation on or off.
    *
    * @param schemaValidating true = on, false = off
    */
   public void setSchemaValidating(boolean schemaValidating)
      throws XOBFeatureNotSupportedException;

   /**
    * Sets whether the parser performs DTD based validation on the document.
    *
    * @param validating Turn on/off validation.
    */
   public void setValidating(boolean validating);

   /**
    * Sets the filter set.
    */
   public void setXMLDataFilterSet(XMLDataFilterSet filterSet);

   /**
    * Reads XML from the stream and returns the representing object.
    *
    * @param stream The stream to read from.
    */
   public Object unmarshal(InputStream stream)
      throws XOBParseException;

   /**
    * Returns the current DTD reference.
    */
   public DTDRef getDTDRef();

   /**
    * Returns the schema reference.
    */
   public SchemaRef getSchemaRef();

}
