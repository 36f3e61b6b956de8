package se.syvilio.tools.xob.internal;

import se.syvilio.tools.xob.xml.SchemaRef;

/**
 * This holds the namespace, namespace prefix and schemaLocation of a schema.
 */
public class SchemaRefImpl implements SchemaRef {
   //
   // Private members
   //

   /**
    * The namespace.
    */
   private String namespace = null;

   /**
    * The namespace prefix.
    */
   private String namespacePrefix = null;

   /**
    * The location of the schema.
    */
   private String schemaLocation = null;

   //
   // Constructors
   //

   /**
    * Creates a new instance of SchemaRefImpl.
    *
    * @param namespace      The namespace to set.
    * @param schemaLocation The location to set.
    */
   public SchemaRefImpl(String namespace, String schemaLocation) {
      this.namespace = namespace;
      this.schemaLocation = schemaLocation;
   }

   /**
    * Creates a new instance of SchemaRefImpl.
    *
    * @param namespace       The namespace to set.
    * @param namespacePrefix The namespace prefix to set.
    * @param schemaLocation  The location to set.
    */
   public SchemaRefImpl(String namespace, String namespacePrefix, String schemaLocation) {
      this.namespace = namespace;
      this.namespacePrefix = namespacePrefix;
      this.schemaLocation = schemaLocation;
   }

   //
   // Methods
   //

   /**
    * Returns the defined namespace.
    */
   @Override
   public String getNamespace() {
      return this.namespace;
   }

   /**
    * Returns the defined namespace prefix.
    */
   @Override
   public String getNamespacePrefix() {
      return this.namespacePrefix;
   }

   /**
    * Returns the defined schema location.
    */
   @Override
   public String getSchemaLocation() {
      return this.schemaLocation;
   }

   /**
    * Returns the xmlns attribute for the namespace, with the prefix if one is set.
    */
   public XMLAttribute getXmlNS() {
      if (this.namespacePrefix == null) {
         // With no prefix the result is the default namespace attribute, xmlns="namespace".
         return new XMLAttribute(null, "xmlns", this.namespace);
      }

      // With a prefix the result is xmlns:prefix="namespace".
      return new XMLAttribute("xmlns", this.namespacePrefix, this.namespace);
   }

   /**
    * Returns xmlns:xsi attribute for XML schema instance.
    */
   public XMLAttribute getXmlNSXsi() {
      return new XMLAttribute(
         "xmlns", "xsi", "http://www.w3.org/2001/XMLSchema-instance"
      );
   }

   /**
    * Returns schemaLocation attribute.
    */
   public XMLAttribute getXsiSchemaLocation() {
      // The schemaLocation value is the namespace and the location separated by a space, for
      // example "urn:a a.xsd".
      return new XMLAttribute(
         "xsi", "schemaLocation", this.namespace + " " + this.schemaLocation
      );
   }

   /**
    * Returns the xmlns, xmlns:xsi and xsi:schemaLocation attributes as a string.
    */
   @Override
   public String toString() {
      // The output matches the three attribute methods, but the values are not entity encoded.
      StringBuffer sb = new StringBuffer();

      sb.append("xmlns");
      if (this.namespacePrefix != null) {
         sb.append(':');
         sb.append(this.namespacePrefix);
      }

      sb.append("=\"");
      sb.append(this.namespace);
      // The trailing space and the leading space on the next append leave two spaces before
      // xsi:schemaLocation.
      sb.append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
      sb.append(" xsi:schemaLocation=\"");
      sb.append(this.namespace);
      sb.append(' ');
      sb.append(this.schemaLocation);
      sb.append("\"");
      return sb.toString();
   }
}
