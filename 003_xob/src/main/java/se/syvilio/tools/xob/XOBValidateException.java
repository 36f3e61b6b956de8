package se.syvilio.tools.xob;

/**
 * Exception in case of validation error.
 */
public class XOBValidateException extends XOBException {

   //
   // Constructors
   //

   /**
    * Creates a new instance of XOBValidateException
    *
    * @param message       The message.
    * @param origException The original root exception.
    */
   public XOBValidateException(String message, Throwable origException) {
      // The root cause is kept and shows up in getMessage and in the stack trace output.
      super(message, origException);
   }

   /**
    * Creates a new instance of XOBValidateException
    *
    * @param message The message.
    */
   public XOBValidateException(String message) {
      // No cause is stored, so getMessage returns only this message.
      super(message);
   }
}
