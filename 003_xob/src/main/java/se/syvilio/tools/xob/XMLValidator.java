package se.syvilio.tools.xob;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

import se.syvilio.tools.xob.xml.DTDRef;
import se.syvilio.tools.xob.xml.SchemaRef;

/**
 * This is an object representing a validator. The validator validates a data set.
 */
public interface XMLValidator {
   //
   // Methods
   //

   /**
    * Validates the specified data set.
    *
    * @param dataset The dataset to validate.
    * @throws XOBValidateException on any error.
    */
   public void validate(Object dataset)
      throws XOBValidateException;

   /**
    * Sets whether validation should fail if the parser emits a warning.
    *
    * @param failOnWarning true to fail on warnings.
    */
   public void setFailOnWarning(boolean failOnWarning);

   /**
    * Sets the DTD reference.
    *
    * @param dtdRef The DTD reference.
    */
   public void setDTDRef(DTDRef dtdRef);

   /**
    * Sets the schema reference.
    *
    * @param schemaRef The schema reference.
    */
   public void setSchemaRef(SchemaRef schemaRef);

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
    * Sets whether validation should be done on an in memory representation of the data set.
    */
   public void setInMemoryValidation(boolean inMemoryValidation);

}
