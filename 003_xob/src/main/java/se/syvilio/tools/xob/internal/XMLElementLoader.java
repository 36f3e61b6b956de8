package se.syvilio.tools.xob.internal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import se.syvilio.tools.xob.XOBFeatureNotSupportedException;
import se.syvilio.tools.xob.XOBParseException;
import se.syvilio.tools.xob.xml.DTDRef;
import se.syvilio.tools.xob.xml.SchemaRef;
import se.syvilio.tools.xob.xml.XMLParser;

/**
 * Loads an XMLElement from an XML document.
 */
public class XMLElementLoader {
    
    /**
     * The DocType to attach to a XMLElement when marshalled.
     */
    private String docType = null;
    
    /**
     * The parser to use.
     */
    private XMLParser parser = null;
    
    /**
     * A reference to any DTD file.
     */
    private DTDRef dtdRef = null;
    
    /**
     * A reference to any schema file.
     */
    private SchemaRef schemaRef = null;
    
    /**
     * The namespace to match.
     */
    private String namespace = null;
    
    /**
     * The prefix for the namespace to match (will be set to mathing namespace prefix).
     */
    private String namespacePrefix = null;
    
    /**
     * Creates a new instance.
     */
    public XMLElementLoader() {}
    
    /**
     * Sets the DOCTYPE to attach to the XML document when loaded/saved.
     * 
     * @param docType The DOCTYPE to use.
     */
    public void setDocType( String docType ) {
        this.docType = docType;
    }
    
    /**
     * Sets the parser to use when loading the XML.
     * 
     * @param parser The parser to use.
     */
    public void setParser( XMLParser parser ) {
        this.parser = parser;
    }
    
    /**
     * Allows for matching a namespace.
     * 
     * @param namespace The namespace to match.
     */
    public void setNamespace( String namespace ) {
        
        this.namespace = namespace;
    }
    
    /**
     * Gets any parsed namespace prefix. This will only be set if setNamespace() has
     * been called and a matching namespace was found when loading. If null is returned
     * the namespace and prefix aliasing has to be taken care of in your own source.
     * 
     * <b>Note:</b> This does not support matching to the default namespace. All
     * namespaces must have a prefix. The default namespace has prefix null.
     */
    public String getNamespacePrefix() {
        
        return this.namespacePrefix;
    }
    
    /**
     * Returns a reference to an optional found DTD definition file or null if none
     * are found.
     */
    public DTDRef getDTDRef() {
        
        return this.dtdRef;
    }
    
    /**
     * Returns a reference to an optional found schema definition file or null if none
     * are found.
     */
    public SchemaRef getSchemaRef() {
        
        return this.schemaRef;
    }
    
    /**
     * Internal routine for parsing the XML.
     * 
     * @param xmlStream The xml input stream to parse.
     * 
     * @throws XOBParseException On parsing failure.
     */
    private void parse( InputStream xmlStream ) throws XOBParseException {
        
        // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        // -- Use our own EntityResolver to catch DTD location references:
        
        DTDCatcher dtdCatcher = null;
        
        // This stays null when the parser cannot report its resolver. Restoring it later then sets
        // null back.
        EntityResolver realResolver = null;
        
        try {
            realResolver = this.parser.getEntityResolver();
            
            // The catcher wraps the parser's existing resolver, so normal entity resolution still
            // works while DTD references are recorded.
            dtdCatcher = new DTDCatcher( realResolver, this.docType );
            
            this.parser.setEntityResolver( dtdCatcher );
            
        }
        catch (XOBFeatureNotSupportedException xfnse) {
            // Without resolver support, parsing still proceeds, but getDTDRef() stays null.
            System.err.println( "XOB: Warning - EntityResolver is not supported by parser so " +
                                "DTD references cannot be cauth!" );
        }
        
        // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        // -- Do the parsing:
        
        try {
            this.parser.parse( xmlStream );
            
            // Only the first .dtd system id seen during parsing is kept. A previous load's dtdRef is
            // not cleared when none is found.
            if ((dtdCatcher != null) && (dtdCatcher.getDTDRef() != null)) {
                this.dtdRef = dtdCatcher.getDTDRef();
            }
        }
        finally {
            try {
                // The original resolver is put back, also when parse() throws, so that later parses
                // on the same parser are not intercepted.
                this.parser.setEntityResolver( realResolver );
            }
            catch (XOBFeatureNotSupportedException xfnse2) {}
        }
    }
    
    /**
     * Loads XML from a stream into the XMLElement.
     * 
     * @param xmlStream The XML input stream to load.
     * 
     * @throws XOBParseException On parsing failure.
     */
    public XMLElement load( InputStream xmlStream ) throws XOBParseException {
        
        parse( xmlStream );
        
        // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        // -- Create my own XMLElement from the parsed one:

        Element w3cElement = this.parser.getParsedDocument().getDocumentElement();

        String matchPrefix = null;
        
        if (this.namespace != null) {
            
            if (w3cElement.hasAttributes()) {
                // The child node must belong to the namespace defined by this prefix
                // to be included:
                
                NamedNodeMap attrs = w3cElement.getAttributes();
                // This finds the "xmlns:p" declaration whose URI equals the requested namespace,
                // and uses p as the prefix to filter on. If several prefixes match, the last one
                // in attribute order wins.
                for (int i = 0; i < attrs.getLength(); i++) {
                    Attr attr = (Attr)attrs.item( i );
                    
                    XMLAttribute xmlAttr = new XMLAttribute( attr );
                    
                    if (xmlAttr.getNamespace() != null) {
                        if ((xmlAttr.getNamespace().equals( "xmlns" )) &&
                            (xmlAttr.getValue().equals( this.namespace ))) {
                            // For an "xmlns:p" attribute the name is p, the declared prefix.
                            matchPrefix = xmlAttr.getName();
                            
                            if (matchPrefix != null) {
                                this.namespacePrefix = matchPrefix;
                            }
                        }
                    }
                }
            }

        }
        
        // A null matchPrefix, from no namespace requested or none found, makes the filter include
        // every child.
        ChildNodeFilter childNodeFilter = new NamespacePrefixChildNodeFilter( matchPrefix );
        
        XMLElement topElement = new XMLElement( w3cElement, childNodeFilter );
        
        // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        // -- If the top element contains any xml:NS definitions then assume
        //    there are schema references.
        
        List nsAttrs = topElement.getAllXMLNSAttributes();
        
        // The default "xmlns" attribute alone is enough to enter this block, but only a prefixed
        // XMLSchema-instance declaration lets schemaLocation be read.
        if (nsAttrs.size() != 0) {
            
            // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
            // -- In order to process the schema correctly we need to
            //    find the prefix for the xsi namespace. It might not have 
            //    the prefix 'xsi'.
            
            String xsi = null;
            Iterator it = nsAttrs.iterator();
            XMLAttribute attr = null;
            while (it.hasNext()) {
                attr = (XMLAttribute)it.next();
                if ((attr.getNamespace() != null) && 
                    attr.getNamespace().equals( "xmlns" )) {
                    // The xsi prefix is found by its namespace URI, not assumed to be literally
                    // "xsi".
                    if (attr.getValue().equals( "http://www.w3.org/2001/XMLSchema-instance" )) {
                        xsi = attr.getName();
                        break;
                    }
                }
            }

            if ((xsi != null) && (topElement.getAttribute( xsi, "schemaLocation" ) != null)) {

                String schemaLocationStr = 
                    topElement.getAttribute( xsi, "schemaLocation" ).getValue();

                // schemaLocation is whitespace-separated pairs, and only the first
                // namespace/location pair is used. An empty or blank value makes nextToken() throw
                // NoSuchElementException, which is not wrapped here.
                StringTokenizer token = new StringTokenizer( schemaLocationStr );

                String schemaNamespace = token.nextToken();

                if (token.hasMoreTokens()) {
                    String schemaLocation = token.nextToken();

                    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
                    // -- Now match the namespace from the schemaLocation with one of
                    //    the xmlns:* definitions to get the prefix:

                    String prefix = null;

                    // The schema's own namespace is looked up only among prefixed declarations. A
                    // schema bound to the default namespace therefore yields no prefix.
                    it = nsAttrs.iterator();

                    while (it.hasNext()) {
                        attr = (XMLAttribute)it.next();
                        if ((attr.getNamespace() != null) &&
                            attr.getNamespace().equals( "xmlns" )) {
                            if (attr.getValue().equals( schemaNamespace )) {
                                prefix = attr.getName();
                                break;
                            }
                        }
                    }

                    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
                    // -- Set the schema reference:

                    if ((prefix == null) || (prefix.trim().length() == 0)) {
                        // No prefix, or a blank one, is treated as the schema namespace being
                        // unprefixed.
                        this.schemaRef = new SchemaRefImpl( schemaNamespace, schemaLocation );
                    }
                    else {
                        this.schemaRef = new SchemaRefImpl( schemaNamespace, prefix, schemaLocation );
                    }
                }
                else {
                    throw new XOBParseException( "Bad xsi:schemaLocation attribute! It only " +
                                                 "contains a namespace but no location!" );
                }
            }
        }

        return topElement;
    }
    
    /**
     * Includes only child nodes having the matched namespace prefix, or all child nodes
     * if there is no prefix to match.
     */
    private static class NamespacePrefixChildNodeFilter implements ChildNodeFilter {
        
        /**
         * The prefix to match.
         */
        private String matchPrefix = null;
        
        /**
         * See class comment.
         * 
         * @param matchPrefix The prefix to match.
         */
        public NamespacePrefixChildNodeFilter( String matchPrefix ) {
            this.matchPrefix = matchPrefix;
        }
        
        /**
         * Check if the node prefix matches this nodes prefix.
         *
         * @param node The node to check.
         */
        @Override
        public boolean includeNode( Node node ) {
            
            if (matchPrefix != null) {
                
                // This compares the DOM prefix directly. Non-namespace-aware parsers may report
                // null prefixes, and that would exclude every element child.
                if ((node.getPrefix() != null) && node.getPrefix().equals( this.matchPrefix )) {
                    
                    return true;
                    
                }
                
                return false;
                
            }
            else {
                // No namespace was set so include all!
                return true;
            }
        }

    }
    
    // ###############################################################################
    //                               IMPLEMENTATION
    // ###############################################################################

    /**
     * This EntityResolver just catches a potential DTD entity ref, and passes everything
     * else to the old EntityResolver.
     */
    private class DTDCatcher implements EntityResolver {
        
        /**
         * The real resolver that is replaced while parsing and used here for
         * anything but DTD refs.
         */
        private EntityResolver realResolver = null;
        
        /**
         * The reference to the DTD file when found.
         */
        private DTDRef dtdRef = null;
        
        /**
         * The DOCTYPE to add to the DTDRef.
         */
        private String docType = null;
        
        /**
         * Creates a new instance of DTDCatcher.
         * 
         * @param realResolver The real resolver to delegate to. If this is null, null is
         *                     returned from resolveEntity().
         * @param docType The DOCTYPE to add to the DTDRef.
         */
        public DTDCatcher( EntityResolver realResolver, String docType ) {
            this.realResolver = realResolver;
            this.docType = docType;
        }
        
        /**
         * Resolve an external entity.
         *
         * @param publicId The public identifer of the external entity being referenced,
         *                 or null if none was supplied.
         * @param systemId The system identifier of the external entity being referenced.
         *
         * @throws org.xml.sax.SAXException Any SAX exception, possibly wrapping another exception.
         * @throws java.io.IOException      A Java-specific I/O exception, such as the failure to
         *                                  open an external entity specified by a URI.
         */
        @Override
        public InputSource resolveEntity( String publicId, String systemId )
                                          throws SAXException, IOException {
            
            // Only the first DTD reference is recorded. Later .dtd entities during the same parse
            // are still resolved but not captured.
            if (this.dtdRef == null) {
                // The check is a case-insensitive suffix match on the system id, so "X.DTD"
                // matches. A null system id would throw here.
                if (systemId.toLowerCase().endsWith( ".dtd" )) {
                    this.dtdRef = new DTDRefImpl( publicId, systemId, this.docType );
                }
            }
            
            if (this.realResolver != null) {
                return this.realResolver.resolveEntity( publicId, systemId );
            }
            else {
                // Returning null lets the parser fall back to its default resolution of the system
                // id.
                return null;
            }
            
        }
        
        /**
         * Returns a reference to the DTD or null if no DTD was found.
         */
        public DTDRef getDTDRef() {
            return dtdRef;
        }
        
        /**
         * Returns the real resolver.
         */
        public EntityResolver getRealResolver() {
            return this.realResolver;
        }
        
    }   

}
