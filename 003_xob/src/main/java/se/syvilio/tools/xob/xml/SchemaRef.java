package se.syvilio.tools.xob.xml;

/**
 * This wraps an XML Schema reference as specified in the XMLSchema 2001 specification.
 */
public interface SchemaRef {
    /**
     * @return Returns the namespace URI.
     */
    public String getNamespace();
    
    /**
     * @return Returns the namespace id.
     */
    public String getNamespacePrefix();
    
    /**
     * @return Returns the schema location URL.
     */
    public String getSchemaLocation();
    
    /**
     * Returns a <code>String</code> representation of the Schema reference.
     */
    public String toString();
}
