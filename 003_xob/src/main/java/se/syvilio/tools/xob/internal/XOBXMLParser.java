/*
 * Parses a stream into a DOM Document with JAXP, building a fresh DocumentBuilderFactory on every
 * call and configuring it from the settings inherited from AbstractXMLParser. The result is stored
 * through setPostParseResults and read back with getParsedDocument(). Any failure, including a
 * SAXException thrown by the installed error handler, is wrapped in XOBParseException.
 */
package se.syvilio.tools.xob.internal;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import se.syvilio.tools.xob.XOBParseException;
import se.syvilio.tools.xob.xml.AbstractXMLParser;
import se.syvilio.tools.xob.xml.XMLParser;

/**
 * This parser will use the JAXP to perform the xml parsing.
 */
public class XOBXMLParser extends AbstractXMLParser implements XMLParser {

    /**
     * Will parse using the specified inputstream.
     * 
     * @param parseStream The stream to parse.
     */
    public void parse(InputStream parseStream) throws XOBParseException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Settings are read at parse time, so changes made between calls take effect on the
            // next parse.
            factory.setNamespaceAware(hasNamespaceProcessing());
            factory.setValidating(isValidating());
            // External general and parameter entities are not expanded, where the implementation supports turning them off.
            try {
                // The empty catch lets parsing go on with the implementation's default when it
                // does not recognise the feature.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            }
            catch (ParserConfigurationException pce) {}
            try {
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException pce) {}
            factory.setXIncludeAware(false);
            if (isSchemaValidating()) {
                // With validation on, this JAXP attribute makes the builder validate against the
                // given schema language instead of a DTD. An implementation that rejects it throws
                // IllegalArgumentException, which is wrapped like any other failure.
                factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", 
                                     getSchemaImplementation());
            }
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            
            // When no resolver or handler is set, the builder keeps its own defaults.
            if (getEntityResolver() != null)
                docBuilder.setEntityResolver(getEntityResolver());
            if (getErrorHandler() != null)
                docBuilder.setErrorHandler(getErrorHandler());
            
            setPostParseResults(docBuilder.parse(parseStream));
        }
        catch (Exception e) {
            throw new XOBParseException("Failed parsing!", e);
        }
        
        // Encourage the gc to do its job ASAP.
        System.gc();
    }

    /**
     * Used by cloneParser() in AbstractXMLParser, which then copies the settings onto this fresh
     * instance.
     */
    public XMLParser newInstance() {
        return new XOBXMLParser();
    }
}
