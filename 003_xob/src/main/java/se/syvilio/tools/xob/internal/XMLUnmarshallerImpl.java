package se.syvilio.tools.xob.internal;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

import se.syvilio.tools.xob.XMLDataFilterSet;
import se.syvilio.tools.xob.XMLUnmarshaller;
import se.syvilio.tools.xob.XOBFeatureNotSupportedException;
import se.syvilio.tools.xob.XOBParseException;
import se.syvilio.tools.xob.xml.DTDRef;
import se.syvilio.tools.xob.xml.SchemaRef;
import se.syvilio.tools.xob.xml.XMLParser;

/**
 * Implements the XMLUnmarshaller interface.
 */
public class XMLUnmarshallerImpl implements XMLUnmarshaller {

    //
    // Private Members
    //

    /** The XMLObjectBinder creating this instance. */
    private XMLObjectBinderImpl binder = null;

    /** The parser. */
    private XMLParser parser = null;

    /** Holds the last loaded DTD reference. */
    private DTDRef dtdRef = null;

    /** Holds the last loaded Schema reference. */
    private SchemaRef schemaRef = null;

    /** Holds any currently set active filters. */
    private XMLDataFilterSetImpl filterSet = null;

    //
    // Constructors
    //

    /**
     * Creates an XMLUnmarshallerImpl.
     *
     * @param binder The XMLObjectBinder creating this instance.
     *
     * @exception XOBParseException On any failure.
     */
    XMLUnmarshallerImpl( XMLObjectBinderImpl binder ) throws XOBParseException {
        this.binder = binder;
        // Each unmarshaller gets its own clone, so its setting changes do not affect the binder's
        // parser or other unmarshallers.
        this.parser = binder.getXMLParser().cloneParser();
    }

    //
    // Methods
    //

    /**
     * If the parser supports it, the parser will perform validation.<p>
     *
     * This value is inherited at the clone time of the parser.
     *
     * @param validate When true validation will be performed.
     */
    @Override
    public void setValidating( boolean validate ) {
        this.parser.setValidating( validate );
    }

    /**
     * Returns true if the parser is doing validation.
     */
    @Override
    public boolean isValidating() {
        return this.parser.isValidating();
    }

    /**
     * Turns xml schema validation on or off.<p>
     *
     * This flag is inherited at the parser clone time from the parser.
     *
     * @param schemaValidating When true, xml schema validation is done.
     *
     * @exception XOBFeatureNotSupportedException If the parser does not support this feature.
     */
    @Override
    public void setSchemaValidating( boolean schemaValidating ) throws XOBFeatureNotSupportedException {
        this.parser.setSchemaValidating( schemaValidating );
    }

    /**
     * Returns true if validation against an xml schema is being done.
     */
    @Override
    public boolean isSchemaValidating() {
        return this.parser.isSchemaValidating();
    }

    /**
     * Turns processing of namespace attributes on or off.
     *
     * @param namespaceProcessing When true namespace processing is done.
     *
     * @exception XOBFeatureNotSupportedException When the parser does not support this feature.
     */
    @Override
    public void setNamespaceProcessing( boolean namespaceProcessing ) throws XOBFeatureNotSupportedException {
        this.parser.setNamespaceProcessing( namespaceProcessing );
    }

    /**
     * Returns true when namespaces are processed.
     */
    @Override
    public boolean hasNamespaceProcessing() {
        return this.parser.hasNamespaceProcessing();
    }


    /**
     * Sets a special entity resolver.
     * @param entityResolver The resolver to set.
     * @throws XOBFeatureNotSupportedException When this feature is not supported.
     */
    @Override
    public void setEntityResolver( EntityResolver entityResolver ) throws XOBFeatureNotSupportedException {
        this.parser.setEntityResolver( entityResolver );
    }

    /**
     * Returns the entityResolver currently set.
     * @throws XOBFeatureNotSupportedException When this feature is not supported.
     */
    @Override
    public EntityResolver getEntityResolver() throws XOBFeatureNotSupportedException {
        return this.parser.getEntityResolver();
    }

    /**
     * Sets a special error handler.
     * @param errorHandler The handler to set.
     * @throws XOBFeatureNotSupportedException When this feature is not supported.
     */
    @Override
    public void setErrorHandler( ErrorHandler errorHandler ) throws XOBFeatureNotSupportedException {
        this.parser.setErrorHandler( errorHandler );
    }

    /**
     * Returns the error handler currently set.
     * @throws XOBFeatureNotSupportedException When this feature is not supported.
     */
    @Override
    public ErrorHandler getErrorHandler() throws XOBFeatureNotSupportedException {
        return this.parser.getErrorHandler();
    }

    /**
     * Sets the XMLDataFilterSet to use.
     *
     * @param filterSet The filter set to use.
     */
    @Override
    public void setXMLDataFilterSet( XMLDataFilterSet filterSet ) {
        this.filterSet = (XMLDataFilterSetImpl)filterSet;
    }

    /**
     * Unmarshalls the specified xml into an XMLElement.
     *
     * @param xmlStream The xml stream to parse.
     *
     * @exception XOBParseException on any failure.
     */
    public XMLElement unmarshalToXMLElement( InputStream xmlStream ) throws XOBParseException {
        XMLElementLoader loader = new XMLElementLoader();
        loader.setParser( this.parser );
        loader.setDocType( this.binder.getDocTypeAsString() );
        String namespace = null;
        Field qualifiedns = null;
        try {
            // If the top-level interface declares QUALIFIED_NAMESPACE, its value becomes the
            // namespace passed to the loader; otherwise the namespace stays null.
            qualifiedns = this.binder.getTopLevelInterface().getField( "QUALIFIED_NAMESPACE" );
            if (qualifiedns != null) {
                try {
                    namespace = (String)qualifiedns.get( null );
                }
                catch (IllegalAccessException iae) {
                    throw new XOBParseException(
                        "Bad interface: QUALIFIED_NAMESPACE constant exists put is not public!", iae );
                }
            }
        }
        catch (NoSuchFieldException nsfe) { /* NOP */ }

        loader.setNamespace( namespace );
        XMLElement topElement = loader.load( xmlStream );

        // Save any parsed DTD & Schema references to above members.
        this.dtdRef = loader.getDTDRef();
        this.schemaRef = loader.getSchemaRef();

        // The prefix found in the document is pushed into the binder's factory, so objects created
        // through it afterwards match the parsed document's prefix. This is shared state across
        // every unmarshaller of the same binder.
        this.binder.setFactoryNamespacePrefix( loader.getNamespacePrefix() );

        return topElement;
    }

    /**
     * Unmarshals xml from the specified XML stream.
     *
     * @param xmlStream The xml to unmarshal.
     *
     * @exception XOBParseException on any failure.
     */
    @Override
    public Object unmarshal( InputStream xmlStream ) throws XOBParseException {
        // The filter set in effect at this call is captured in the proxy tree; calling
        // setXMLDataFilterSet later does not change objects already returned.
        return XMLObjectProxy.createProxiedObject(
            unmarshalToXMLElement( xmlStream ),
            this.binder.getTopLevelInterface(),
            this.filterSet );
    }

    /**
     * Returns the DTDRef found in the last parsed xml.
     */
    @Override
    public DTDRef getDTDRef() {
        return this.dtdRef;
    }

    /**
     * Returns the SchemaRef found in the last parsed xml.
     */
    @Override
    public SchemaRef getSchemaRef() {
        return this.schemaRef;
    }

}
