package se.syvilio.tools.xob.internal;

import se.syvilio.tools.xob.xml.DTDRef;

/**
 * This defines a public and system ID for a DTD.
 */
public class DTDRefImpl implements DTDRef {
   //
   // Private members
   //

   /**
    * The public ID.
    */
   private String publicId = null;

   /**
    * The system ID.
    */
   private String systemId = null;

   /**
    * The document type.
    */
   private String docType = null;

   /**
    * The complete DTD created.
    */
   private String dtdRef = null;

   //
   // Constructors
   //

   /**
    * Creates a new instance of DTDRefImpl.
    *
    * @param publicId The public ID of the DTD. If publicId is null or whitespace only it is ignored.
    * @param systemId The system ID of the DTD.
    * @param docType  The root document type as defined in the DTD.
    */
   public DTDRefImpl(String publicId, String systemId, String docType) {
      this.publicId = publicId;
      this.systemId = systemId;
      this.docType = docType;

      // A null or whitespace-only public ID gives a SYSTEM-only DOCTYPE, e.g. "<!DOCTYPE doc
      // SYSTEM 'doc.dtd'>".
      if (publicId == null || publicId.trim().length() == 0) {
         this.dtdRef = "<!DOCTYPE " + this.docType + " SYSTEM '" + this.systemId + "'>";
      } else {
         // Example: "<!DOCTYPE doc PUBLIC 'pid' 'doc.dtd'>". The ID values are inserted without
         // any escaping.
         this.dtdRef = "<!DOCTYPE " + this.docType + " PUBLIC '" + this.publicId + "' '" + this.systemId + "'>";
      }
   }

   /**
    * Creates a new instance of DTDRefImpl for a complete DTD specified in a string.
    *
    * @param completeDTD The complete DTD to reference.
    */
   public DTDRefImpl(String completeDTD) {
      // The text is stored as given; publicId and systemId stay null for this kind of reference.
      this.dtdRef = completeDTD;
   }

   //
   // Methods
   //

   /**
    * Returns the public ID.
    */
   @Override
   public String getPublicId() {
      return this.publicId;
   }

   /**
    * Returns the system ID.
    */
   @Override
   public String getSystemId() {
      return this.systemId;
   }

   /**
    * Returns the DOCTYPE declaration.
    */
   @Override
   public String toString() {
      return this.dtdRef;
   }
}
