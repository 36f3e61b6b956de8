package se.syvilio.tools.xob;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Base exception for xob errors. Can wrap an original exception.
 */
public class XOBException extends Exception {

   /**
    * Stays null unless the message-and-cause constructor is used; getMessage and printStackTrace
    * test it before use.
    */
   private Throwable origException = null;

   public XOBException() {
   }

   public XOBException(String message) {
      super(message);
   }

   public XOBException(String message, Throwable exception) {
      super(message);
      this.origException = exception;
   }

   /**
    * Overrides Exception implementation to add the original exception message.
    */
   @Override
   public String getMessage() {
      if (this.origException != null) {
         // The wrapped message is appended in brackets, for example "Parse failed [bad token]".
         return super.getMessage() + " [" + this.origException.getMessage() + "]";
      }
      return super.getMessage();
   }

   /**
    * Returns the original exception if available.
    */
   public Throwable getOriginalException() {
      return this.origException;
   }

   /**
    * Override Throwable implementation to get contained original
    * exception stack trace too.
    */
   @Override
   public void printStackTrace(PrintWriter ps) {
      // Our own trace is printed first, then the wrapped one between separator lines, so both
      // appear in one dump.
      super.printStackTrace(ps);
      if (this.origException != null) {
         ps.println("==================== Original exception: ====================");
         this.origException.printStackTrace(ps);
         ps.println("=============================================================");
      }
   }

   /**
    * Override Throwable implementation to get contained original
    * exception stack trace too.
    */
   @Override
   public void printStackTrace(PrintStream ps) {
      // Same layout as the PrintWriter overload, so either kind of stream gets the wrapped trace.
      super.printStackTrace(ps);
      if (this.origException != null) {
         ps.println("==================== Original exception: ====================");
         this.origException.printStackTrace(ps);
         ps.println("=============================================================");
      }
   }
}
