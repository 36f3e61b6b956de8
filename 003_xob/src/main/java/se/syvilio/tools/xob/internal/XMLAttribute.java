package se.syvilio.tools.xob.internal;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.w3c.dom.Attr;

/**
 * This represents an XML attribute. If the value is null only the name is serialized.
 */
public class XMLAttribute {
   //
   // Private members
   //

   /**
    * The attribute namespace.
    */
   private String namespace = null;

   /**
    * The attribute name.
    */
   private String name = null;

   /**
    * The attribute value.
    */
   private String value = null;

   //
   // Constructors
   //

   /**
    * Creates a new instance of XMLAttribute.
    *
    * @param namespace The namespace to set. Can be null.
    * @param name      The name of the attribute without namespace.
    */
   public XMLAttribute(String namespace, String name) {
      this.namespace = namespace;
      this.name = name;
   }

   /**
    * Creates a new instance of XMLAttribute without namespace.
    *
    * @param name The name of the attribute without namespace.
    */
   public XMLAttribute(String name) {
      this(null, name);
   }

   /**
    * Creates a new instance of XMLAttribute.
    *
    * @param namespace The namespace of the attribute.
    * @param name      The name of the attribute without namespace.
    * @param value     The value of the attribute.
    */
   public XMLAttribute(String namespace, String name, String value) {
      this.namespace = namespace;
      this.name = name;
      this.value = value;
   }

   /**
    * Creates a new instance of XMLAttribute based on a given DOM attribute.
    *
    * @param attribute The DOM attribute to create an XMLAttribute from.
    */
   XMLAttribute(Attr attribute) {
      this.name  = attribute.getName();
      this.value = attribute.getValue();
      // An empty or whitespace-only value is stored as null, so it is written back with no "="
      // part.
      if (this.value != null && this.value.trim().length() == 0) {
         this.value = null;
      }

      int colonIx = this.name.indexOf(':');
      // The check is "> 0", so a name that starts with a colon keeps the colon and gets no
      // namespace.
      if (colonIx > 0) {
         this.namespace = this.name.substring(0, colonIx);
         this.name      = this.name.substring(colonIx + 1);
      }
   }

   //
   // Methods
   //

   /**
    * Returns the name.
    */
   public String getName() {
      return this.name;
   }

   /**
    * Returns the namespace.
    */
   public String getNamespace() {
      return this.namespace;
   }

   /**
    * Sets the value.
    *
    * @param value The value to set.
    */
   public void setValue(String value) {
      this.value = value;
   }

   /**
    * Returns the value.
    */
   public String getValue() {
      return this.value;
   }

   /**
    * Writes the attribute to the specified PrintWriter.
    *
    * @param pw The PrintWriter to write to.
    */
   void writeAttribute(PrintWriter pw) {
      if (this.namespace != null) {
         pw.print(this.namespace);
         pw.print(':');
      }

      pw.print(this.name);

      if (this.value != null) {
         pw.print("=\"");
         // Only the value is entity encoded; the namespace and the name are written as they are.
         pw.print(ToolKit.entityEncode(this.value));
         pw.print("\"");
      }
   }

   /**
    * Returns the XMLAttribute serialized as a string, and entity encoded.
    */
   @Override
   public String toString() {
      try {
         StringWriter sw = new StringWriter();
         PrintWriter pw = new PrintWriter(sw);
         writeAttribute(pw);
         // Closing a StringWriter has no effect; the catch below returns the exception message in
         // place of the attribute text.
         pw.close();
         sw.close();
         return sw.toString();
      } catch (Exception e) {
         return e.getMessage();
      }
   }
}
