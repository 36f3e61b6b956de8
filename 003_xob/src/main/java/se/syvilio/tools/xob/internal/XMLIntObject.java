package se.syvilio.tools.xob.internal;

/**
 * Factories and instances of objects created from those factories need to know about some
 * internals to be able to work together. This interface provides that.
 * 
 * This is an internal class and not a part of the API!
 */
public interface XMLIntObject {
    
    /**
     * Gets the contained XMLElement.
     */
    public XMLElement getXMLElement();
}
