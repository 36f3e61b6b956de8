package se.syvilio.tools.xob;

/**
 * A specific feature is not supported.
 */
public class XOBFeatureNotSupportedException extends XOBException {

   //
   // Constructors
   //

   /**
    * Creates a new instance of XOBFeatureNotSupportedException.
    *
    * @param featureName The name of the feature that is not supported.
    */
   public XOBFeatureNotSupportedException(String featureName) {
      // The feature name becomes the exception message.
      super(featureName);
   }
}
