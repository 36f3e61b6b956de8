package se.syvilio.tools.xob;

import java.io.OutputStream;

import se.syvilio.tools.xob.xml.DTDRef;
import se.syvilio.tools.xob.xml.SchemaRef;

/**
 * This is an object representing a marshaller. The marshaller is used to write out a data set
 * as XML.
 */
public interface XMLMarshaller {
   //
   // Methods
   //

   /**
    * Writes the specified data set as XML to the specified stream.
    *
    * @param dataset The dataset to write to the specified stream.
    * @param out     The stream to write the data to.
    * @throws XOBException on any error.
    */
   public void marshal(Object dataset, OutputStream out)
      throws XOBException;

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
    * This sets the encoding of the written XML.
    *
    * @param encoding The encoding to set.
    */
   public void setEncoding(String encoding);

}
