package se.syvilio.tools.xob.internal;

/**
 * Contains some debugging helper methods.
 */
public class Debug {

   //
   // Constructors
   //

   /**
    * This class should never be instantiated!
    */
   private Debug() { }

   //
   // Methods
   //

   /**
    * Will return true if debug is turned on, else false.
    */
   private static boolean doDebug() {
      // The property is read on every call, so debug output can be switched on or off while
      // running.
      String debugProp = System.getProperty("xob.debug");
      // Only the exact lowercase string "true" turns debug on.
      if (debugProp != null && debugProp.equals("true")) {
         return true;
      }

      return false;
   }

   /**
    * Writes a debug message to 'stdout'.
    *
    * @param message The debug message.
    */
   public static void debugMessage(String message) {
      if (doDebug()) {
         System.out.println("XOBDebug: " + message);
      }
   }

   /**
    * Writes a stack dump to 'stdout'.
    *
    * @param exception The exception to dump.
    */
   public static void dumpException(Throwable exception) {
      if (doDebug()) {
         System.out.println("XOBDebug: Exception dump:");
         // The trace goes to the exception's default stream, not to stdout like debugMessage.
         exception.printStackTrace();
      }
   }
}
