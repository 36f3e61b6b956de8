package se.syvilio.tools.xob.internal;

import se.syvilio.tools.xob.XMLDataFilterSet;
import se.syvilio.tools.xob.XMLMarshaller;
import se.syvilio.tools.xob.XMLObjectBinder;
import se.syvilio.tools.xob.XMLUnmarshaller;
import se.syvilio.tools.xob.XMLValidator;
import se.syvilio.tools.xob.XOBException;
import se.syvilio.tools.xob.XOBParseException;
import se.syvilio.tools.xob.xml.DTDRef;
import se.syvilio.tools.xob.xml.SchemaRef;
import se.syvilio.tools.xob.xml.XMLParser;

/**
 * This is the real implementation of the XMLObjectBinder interface.
 */
public class XMLObjectBinderImpl implements XMLObjectBinder {

    //
    // Private Members
    //

    /** The top level interface to bind to and from xml. */
    private Class topLevelInterface = null;

    /**
     * An optional proxied XMLObject factory. This is created from the
     * factory interface passed to the constructor. If no factory interface
     * is passed, this stays null.
     */
    private Object factoryInstance = null;

    /**
     * The XMLParser to use.
     */
    private XMLParser parser = new XOBXMLParser();

    //
    // Constructors
    //

    /**
     * Creates an XMLObjectBinderImpl from an interface.
     *
     * @param topLevelInterface The interface to bind xml to, and bind from.
     */
    public XMLObjectBinderImpl( Class topLevelInterface ) {
        this.topLevelInterface = topLevelInterface;
    }

    /**
     * Creates an XMLObjectBinderImpl from an interface and a proxy
     * implementation of the XMLObjectFactory interface.
     *
     * @param topLevelInterface The interface to bind xml to, and bind from.
     * @param xmlObjectFactoryInterface The factory interface.
     *
     * @throws XOBException on any failure.
     */
    public XMLObjectBinderImpl( Class topLevelInterface, Class xmlObjectFactoryInterface ) throws XOBException {
        // Only the presence of a public QUALIFIED_NAMESPACE field is tested, never its value;
        // getField sees public fields only, so a non-public constant leaves the factory
        // unqualified.
        boolean qualified = false;
        try {
            xmlObjectFactoryInterface.getField( "QUALIFIED_NAMESPACE" );
            qualified = true;
        }
        catch (NoSuchFieldException nsfe) {}

        this.topLevelInterface = topLevelInterface;
        this.factoryInstance = XMLFactoryProxy.createProxiedFactory( xmlObjectFactoryInterface, qualified );
    }

    /**
     * Creates an XMLObjectBinderImpl from an interface and a proxy
     * implementation of the XMLObjectFactory interface. This extends on
     * the two argument constructor by letting an alternative
     * namespace prefix be set. The factory is considered to be namespace
     * aware if xmlObjectFactoryInterface contains the constant
     * (public static final String) QUALIFIED_NAMESPACE.<p>
     *
     * @param topLevelInterface The interface to bind xml to, and bind from.
     * @param xmlObjectFactoryInterface The factory interface.
     * @param nsPrefix The namespace prefix to use for the namespace specified in xmlObjectFactoryInterface.
     *
     * @throws XOBException on any failure.
     */
    public XMLObjectBinderImpl( Class topLevelInterface, Class xmlObjectFactoryInterface, String nsPrefix )
    throws XOBException {
        boolean qualified = false;
        try {
            xmlObjectFactoryInterface.getField( "QUALIFIED_NAMESPACE" );
            qualified = true;
        }
        catch (NoSuchFieldException nsfe) {}

        this.topLevelInterface = topLevelInterface;
        this.factoryInstance = XMLFactoryProxy.createProxiedFactory( xmlObjectFactoryInterface, nsPrefix, qualified );
    }

    //
    // Methods
    //

    /**
     * Returns the interface passed in the constructor.
     */
    Class getTopLevelInterface() {
        return this.topLevelInterface;
    }

    /**
     * This will set the namespace prefix of a created proxied factory.<p>
     *
     * This is only for internal use by XMLUnmarshaller!
     *
     * @param nsPrefix The prefix to set.
     */
    void setFactoryNamespacePrefix( String nsPrefix ) {
        // The cast happens before the null check; a null factoryInstance casts to null and the
        // prefix update is skipped, so binders built without a factory interface ignore this call.
        XMLFactoryObject factoryObject = (XMLFactoryObject)this.factoryInstance;
        if (factoryObject != null) {
            // The proxy owns the prefix, so every object the factory creates after this call uses
            // the new prefix.
            XMLFactoryProxy proxy = (XMLFactoryProxy)factoryObject.getFactoryProxy();
            proxy.setNamespacePrefix( nsPrefix );
        }
    }

    /**
     * If a factory interface was passed in the constructor to this instance, then
     * the proxied factory instance will be returned. If not, null is returned.
     */
    @Override
    public Object getFactoryInstance() {
        return this.factoryInstance;
    }

    /**
     * Creates an XMLUnmarshaller instance for the created xml to java bound classes.
     *
     * @exception XOBParseException on parser failure.
     */
    @Override
    public XMLUnmarshaller createUnmarshaller() throws XOBParseException {
        return new XMLUnmarshallerImpl( this );
    }

    /**
     * Creates an XMLMarshaller instance for the created xml to java bound classes.
     */
    @Override
    public XMLMarshaller createMarshaller() {
        return new XMLMarshallerImpl( this );
    }

    /**
     * Creates an XMLValidator instance for the created xml/java bound classes.
     *
     * @exception XOBException On any failure.
     */
    @Override
    public XMLValidator createValidator() throws XOBException {
        return new XMLValidatorImpl( this );
    }

    /**
     * Returns the doc type to use.
     */
    String getDocTypeAsString() {
        // The doctype is the simple interface name with a lowercase first letter, e.g.
        // a.b.TopLevel gives "topLevel". An interface in the default package has no dot, so the
        // whole name is used.
        String docType = this.topLevelInterface.getName();

        int lastDot = docType.lastIndexOf( '.' );
        if (lastDot >= 0) {
            docType = docType.substring( lastDot + 1 );
        }

        // substring(0, 1) needs a name of at least one character, which any class name satisfies.
        return docType.substring( 0, 1 ).toLowerCase() + docType.substring( 1 );
    }

    /**
     * Returns the XMLParser to use.
     */
    @Override
    public XMLParser getXMLParser() {
        return this.parser;
    }

    /**
     * Sets a new XML parser to use. Passing null restores the default parser.
     *
     * @param parser The parser to use.
     */
    @Override
    public void setXMLParser( XMLParser parser ) {
        // A null argument restores a fresh default parser, so the parser field is never null.
        if (parser == null) {
            this.parser = new XOBXMLParser();
        }
        else {
            this.parser = parser;
        }
    }

    /**
     * Creates a default DTDRef.
     * The doctype name is just the name of the top level interface with the first letter
     * in lowercase.
     *
     * @param systemId The right hand of the DOCTYPE tag. (SYSTEM "system id")
     */
    @Override
    public DTDRef createDTDRef( String systemId ) {
        // The public id is null here, so the doctype carries only a SYSTEM id.
        return new DTDRefImpl( null, systemId, getDocTypeAsString() );
    }

    /**
     * Creates a reference to an external DTD.
     *
     * @param publicId The public id referring to a DTD.
     * @param systemId The right hand of the DOCTYPE tag. (SYSTEM "system id")
     */
    @Override
    public DTDRef createDTDRef( String publicId, String systemId ) {
        return new DTDRefImpl( publicId, systemId, getDocTypeAsString() );
    }

    /**
     * Creates a reference to an external DTD from its complete DOCTYPE tag.
     *
     * @param completeDTDRefTag The complete DOCTYPE tag.
     */
    @Override
    public DTDRef createCompleteDTDRef( String completeDTDRefTag ) {
        return new DTDRefImpl( completeDTDRefTag );
    }

    /**
     * Creates an xml schema reference.
     *
     * @param namespace The namespace to use.
     * @param schemaLocation The schema location URI.
     */
    @Override
    public SchemaRef createSchemaRef( String namespace, String schemaLocation ) {
        return new SchemaRefImpl( namespace, schemaLocation );
    }

    /**
     * Creates an xml schema reference and allows specification of
     * an explicit namespace prefix to use.
     *
     * @param namespace       The namespace to use.
     * @param namespacePrefix The namespace prefix to use.
     * @param schemaLocation  The schema location URI.
     */
    @Override
    public SchemaRef createSchemaRef( String namespace, String namespacePrefix, String schemaLocation ) {
        return new SchemaRefImpl( namespace, namespacePrefix, schemaLocation );
    }

    /**
     * Creates an empty XMLDataFilterSet.
     */
    @Override
    public XMLDataFilterSet createXMLDataFilterSet() {
        return new XMLDataFilterSetImpl();
    }

}
