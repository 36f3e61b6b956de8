package se.syvilio.tools.xob;

/**
 * Exception while parsing incoming XML data.
 */
public class XOBParseException extends XOBException {

   //
   // Constructors
   //

   /**
    * Creates a new instance of XOBParseException
    *
    * @param message       The message.
    * @param origException The original root exception.
    */
   public XOBParseException(String message, Throwable origException) {
      // The root cause is kept and shows up in getMessage and in the stack trace output.
      super(message, origException);
   }

   /**
    * Creates a new instance of XOBParseException
    *
    * @param message The message.
    */
   public XOBParseException(String message) {
      super(message);
   }
}
