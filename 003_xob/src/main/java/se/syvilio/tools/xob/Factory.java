package se.syvilio.tools.xob;

import se.syvilio.tools.xob.internal.XMLObjectBinderImpl;

/**
 * This class is used to create Xob contexts.
 */
@SuppressWarnings("rawtypes")
public class Factory {
   //
   // Constructors
   //

   /**
    * Prevent this class from being instantiated.
    */
   private Factory() {
   }

   //
   // Methods
   //

   /**
    * Creates an XMLObjectBinder.
    *
    * @param topLevelInterface A top level interface for the data.
    */
   public static XMLObjectBinder createXMLObjectBinder(Class topLevelInterface) {
      // Only the top level interface is given, so the binder is built without an object factory
      // interface.
      return new XMLObjectBinderImpl(topLevelInterface);
   }

   /**
    * Creates an XMLObjectBinder that also uses an object factory.
    *
    * @param topLevelInterface       A top level interface for the data.
    * @param xmlObjectFactoryInterface The object factory interface.
    */
   public static XMLObjectBinder createXMLObjectBinder(
      Class topLevelInterface,
      Class xmlObjectFactoryInterface
   ) throws XOBException {

      // Any XOBException comes from the XMLObjectBinderImpl constructor and is passed on
      // unchanged.
      return new XMLObjectBinderImpl(topLevelInterface, xmlObjectFactoryInterface);
   }

   /**
    * Same as the other create, but in addition to that takes a namespace prefix.
    *
    * @param topLevelInterface       A top level interface for the data.
    * @param xmlObjectFactoryInterface The object factory interface.
    * @param topNsPrefix             The namespace prefix.
    */
   public static XMLObjectBinder createXMLObjectBinder(
      Class topLevelInterface,
      Class xmlObjectFactoryInterface, String topNsPrefix
   ) throws XOBException {
      // The namespace prefix is handed on to the binder as given; this factory does no checking of
      // it.
      return new XMLObjectBinderImpl(topLevelInterface, xmlObjectFactoryInterface, topNsPrefix);
   }

}
