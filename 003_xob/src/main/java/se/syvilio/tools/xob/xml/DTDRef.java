package se.syvilio.tools.xob.xml;

/**
 * References a DTD. This wraps a public and system id as specified in XML 1.0 specification.
 */
public interface DTDRef {
    /**
     * Will return the public DTD id.
     */
    public String getPublicId();
    
    /**
     * Will return the system ID part of DTD ref.
     */
    public String getSystemId();
    
    /**
     * Returns a <code>String</code> representation of the DTD.
     */
    public String toString();
 }
