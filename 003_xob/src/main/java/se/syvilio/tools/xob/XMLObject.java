package se.syvilio.tools.xob;

/**
 * This is a superinterface for XML objects.
 */
public interface XMLObject {
   /**
    * This should always be implemented to produce a valid xml of the contents of
    * this object.
    */
   @Override
   public String toString();
}
