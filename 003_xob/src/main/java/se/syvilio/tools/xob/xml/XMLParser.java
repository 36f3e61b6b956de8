package se.syvilio.tools.xob.xml;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

import se.syvilio.tools.xob.XOBFeatureNotSupportedException;
import se.syvilio.tools.xob.XOBParseException;

/**
 * This represents a XML parser.
 */
public interface XMLParser {
    /**
     * Will parse using the specified inputstream.
     * 
     * @param parseStream The stream to parse.
     */
    public void parse(InputStream parseStream) throws XOBParseException;
    
    /**
     * Returns the document produced by parsing with parse(InputStream).
     */
    public Document getParsedDocument();
    
    /**
     * Tells the parser to use validation.
     * 
     * @param validate true will do validation during parse and false will not. 
     *                 DTD validation only if a DTD have been specified, or XML schema
     *                 validation only if schemaUse is true.
     */
    public void setValidating(boolean validate);
    
    /**
     * Returns true if validation is done false otherwise.
     */
    public boolean isValidating();
    
    /**
     * Turns on/off XMLSchema validation.
     * 
     * @param schemaValidating Set to true to turn on XMLSchema validation.
     * 
     * @throws XOBFeatureNotSupportedException If not supported.
     */
    public void setSchemaValidating(boolean schemaValidating) throws XOBFeatureNotSupportedException;
    
    /**
     * Should XMLSchema be used for validation and thus also namespaces.
     */
    public boolean isSchemaValidating();
    
    /**
     * Specifies what schema implementation to use. This does not have to support XML Schema if you
     * know what you are doing.
     * 
     * @param implementationRef Reference to the implementation to use.
     */
    public void setSchemaImplementation(String implementationRef);
    
    /**
     * Tells what schema implementation to use.
     */
    public String getSchemaImplementation();
    
    /**
     * Tells if the parser shall parse using namespaces.
     * 
     * @param namespaceProcessing true will cause the parser to parse with namespaces, else namespace
     *                            processing wont be done.
     * 
     * @throws XOBFeatureNotSupportedException When feature not supported.
     */
    public void setNamespaceProcessing(boolean namespaceProcessing) throws XOBFeatureNotSupportedException;
    
    /**
     * Tells whether or not the parser uses namespaces.
     */
    public boolean hasNamespaceProcessing();
    
    /**
     * Sets an entity resolver to be used during parsing.
     * 
     * @param entityResolver The resolver to set.
     * 
     * @throws XOBFeatureNotSupportedException If not supported.
     */ 
    public void setEntityResolver(EntityResolver entityResolver) throws XOBFeatureNotSupportedException;
    
    /**
     * Returns the entity resolver to be used during parsing.
     * 
     * @throws XOBFeatureNotSupportedException If not supported.
     */ 
    public EntityResolver getEntityResolver() throws XOBFeatureNotSupportedException;
    
    /**
     * Sets an error handler to be used during parsing.
     * 
     * @param errorHandler The error handler to set.
     * 
     * @throws XOBFeatureNotSupportedException If not supported.
     */
    public void setErrorHandler(ErrorHandler errorHandler) throws XOBFeatureNotSupportedException;
    
    /**
     * Returns the error handler to be used during parsing.
     * 
     * @throws XOBFeatureNotSupportedException If not supported.
     */
    public ErrorHandler getErrorHandler() throws XOBFeatureNotSupportedException;
    
    /**
     * This method will clone the parser. The cloned parser will have all of its properties set to be the same as this parser.
     */
    public XMLParser cloneParser();
}
