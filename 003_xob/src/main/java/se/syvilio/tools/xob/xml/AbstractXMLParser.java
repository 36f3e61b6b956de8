/*
 * Holds every parser setting and the last parsed document, leaving parse() and newInstance() to
 * subclasses. A subclass reads the settings through the getters at parse time and stores its
 * result with setPostParseResults. The defaults are namespaces on, validation off, schema
 * validation off and the W3C XML Schema URI as schema language. cloneParser() builds a new
 * subclass instance through newInstance() and copies every setting except the parsed document.
 */
package se.syvilio.tools.xob.xml;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

import se.syvilio.tools.xob.XOBFeatureNotSupportedException;
import se.syvilio.tools.xob.XOBParseException;

/**
 * This implements the settings parts of the XMLParser interface while leaving the parsing part
 * to sub-classes.
 */
public abstract class AbstractXMLParser implements XMLParser {
    //
    // Private Members
    //
    
    /** The document produced by the parser. */
    private Document document = null;
    
    /** Defines if parsing will include namespaces. */
    private boolean useNamespaces = true;
    
    /** Records wether or not validation should be done or not. */
    private boolean useValidation = false;
    
    /** Wether or not XML schema validation should be used. */
    private boolean useSchemaValidation = false;
    
    /** An entity resolver can be installed using this member. */
    private EntityResolver entityResolver = null;
    
    /** An error handler can be installed using this member. */
    private ErrorHandler errorHandler = null;
    
    /** The schema implementation to use. Defaults to http://www.w3.org/2001/XMLSchema. */
    private String schemaImpl = "http://www.w3.org/2001/XMLSchema";
    
    //
    // Methods
    //
    
    /**
     * Will parse using the specified inputstream.
     * 
     * @param parseStream The stream to parse.
     */
    public abstract void parse(InputStream parseStream) throws XOBParseException;
    
    /**
     * Returns the document produced by parsing with parse(InputStream).
     */
    public Document getParsedDocument() {
        // Null until a subclass's parse has stored a result. A clone starts with null as well.
        return this.document;
    }
    
    /**
     * Sets the document member.
     * 
     * @param doc The document to set.
     */
    protected void setPostParseResults(Document doc) throws XOBParseException {
        // A protected hook for subclasses. The throws clause lets an overriding subclass reject a
        // document.
        this.document = doc;
    }
    
    /**
     * Tells the parser to use validation.
     * 
     * @param validate true will do validation during parse and false will not. 
     *                 DTD validation only if a DTD have been specified, or XML schema
     *                 validation only if schemaUse is true.
     */
    public void setValidating(boolean validate) {
        // Only stored here. XOBXMLParser passes it to the factory on the next parse.
        this.useValidation = validate;
    }
    
    /**
     * Returns wether or not to use validation during parsing.
     */
    public boolean isValidating() {
        return this.useValidation;
    }
    
    /**
     * This will only work if XML Schema is supported!
     * 
     * @param schemaValidating Do XML schema validation or not.
     * 
     * @throws XOBFeatureNotSupportedException If feature not supported.
     */
    public void setSchemaValidating(boolean schemaValidating) throws XOBFeatureNotSupportedException {
        // Never throws here; the clause lets subclasses that cannot do schema validation refuse.
        this.useSchemaValidation = schemaValidating;
    }
    
    /**
     * Should XMLSchema be used for validation and thus also namespaces.
     */
    public boolean isSchemaValidating() {
        return this.useSchemaValidation;
    }
    
    /**
     * Sets wether to use of namespaces while parsing. Namespaces is closely connected to XMLSchemas.
     * 
     * @param namespaceProcessing true will cause the parser to parse with namespaces, else namespace
     *                            processing wont be done.
     * 
     * @throws XOBFeatureNotSupportedException When feature not supported.
     */
    public void setNamespaceProcessing(boolean namespaceProcessing) throws XOBFeatureNotSupportedException {
        // Stored only; XOBXMLParser applies it as the factory's namespace awareness.
        this.useNamespaces = namespaceProcessing;
    }
    
    /**
     * Tells whether or not the parser uses namespaces.
     */
    public boolean hasNamespaceProcessing() {
        return this.useNamespaces;
    }
    
    /**
     * Returns the entity resolver to be used during parsing.
     */
    public EntityResolver getEntityResolver() throws XOBFeatureNotSupportedException {
        // Null when none is installed, and XOBXMLParser then leaves the builder's default.
        return this.entityResolver;
    }
    
    /**
     * Returns the error handler to be used during parsing.
     */
    public ErrorHandler getErrorHandler() throws XOBFeatureNotSupportedException {
        // Null when none is installed. XMLValidatorImpl reads it from its cloned parser before
        // replacing it with itself.
        return this.errorHandler;
    }
    
    /**
     * Sets an entity resolver to be used during parsing.
     * 
     * @param entityResolver The resolver to set.
     */
    public void setEntityResolver(EntityResolver entityResolver) throws XOBFeatureNotSupportedException {
        this.entityResolver = entityResolver;
    }
    
    /**
     * Sets an error handler to be used during parsing.
     * 
     * @param errorHandler The error handler to set.
     */
    public void setErrorHandler(ErrorHandler errorHandler) throws XOBFeatureNotSupportedException {
        // Replaces any earlier handler. The reference is shared with clones made afterwards.
        this.errorHandler = errorHandler;
    }
    
    /**
     * Specifies what schema implementation to use.
     */
    public String getSchemaImplementation() {
        return this.schemaImpl;
    }


    /**
     * Sets the schema implementation to used. A null value restores the default.
     * 
     * @param implementationRef A reference to the schema.
     */
    public void setSchemaImplementation(String implementationRef) {
        // Example: after setting another URI, passing null switches back to the W3C XML Schema
        // URI.
        if (implementationRef == null)
            this.schemaImpl = "http://www.w3.org/2001/XMLSchema";
        else
            this.schemaImpl = implementationRef;
    }
    
    /**
     * Creates a new instance of this sub-class.
     */
    public abstract XMLParser newInstance();
    
    /**
     * Performs a clone of this XMLParser. values of this parser will be retained by the cloned
     * object.
     */
    public XMLParser cloneParser() {
        // The cast requires newInstance() to return an AbstractXMLParser subclass; anything else
        // throws ClassCastException here.
        AbstractXMLParser clone = (AbstractXMLParser) newInstance();
        clone.useNamespaces = this.useNamespaces;
        clone.useValidation = this.useValidation;
        clone.useSchemaValidation = this.useSchemaValidation;
        // The resolver and handler are copied by reference, so clone and original share them.
        clone.entityResolver = this.entityResolver;
        clone.errorHandler = this.errorHandler;
        clone.schemaImpl = this.schemaImpl;
        
        return clone;
    }
}
