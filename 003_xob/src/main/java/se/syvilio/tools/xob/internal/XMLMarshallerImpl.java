package se.syvilio.tools.xob.internal;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import se.syvilio.tools.xob.XMLMarshaller;
import se.syvilio.tools.xob.XOBException;
import se.syvilio.tools.xob.xml.DTDRef;
import se.syvilio.tools.xob.xml.SchemaRef;

/**
 * The XMLMarshaller implementation.
 */
public class XMLMarshallerImpl implements XMLMarshaller {
    
    /**
     * The DTD refernce.
     */
    private DTDRef dtd = null;
    
    /**
     * The schema refernce.
     */
    private SchemaRef schema = null;
    
    /**
     * The parent XMLObjectBinder.
     */
    private XMLObjectBinderImpl binder = null;
    
    /**
     * The encoding of the saved XML.
     */
    private String encoding = "ISO-8859-15";
    
    /**
     * Creates a new instance.
     *
     * @param binder The parent XMLObjectBinder.
     */
    XMLMarshallerImpl( XMLObjectBinderImpl binder ) {
        this.binder = binder;
    }
    
    /**
     * Sets the DTD referenc to add to the XML.
     * 
     * @param dtd The DTD reference to add to the added XML.
     */
    @Override
    public void setDTDRef( DTDRef dtd ) {
        this.dtd = dtd;
    }
    
    /**
     * Sets the schema referenc to add to the XML.
     * 
     * @param schema The schema refernce to add to the added XML.
     */
    @Override
    public void setSchemaRef( SchemaRef schema ) {
        this.schema = schema;
    }
    
    /**
     * Sets  the encoding to use. The default is 'ISO-8859-15'.
     * 
     * @param encoding The encoding to use.
     * 
     * @see java.io.OutputStreamWriter
     */
    @Override
    public void setEncoding( String encoding ) {
        this.encoding = encoding;
    }
    
    /**
     * Saves the XMLElement stored in the proxied object xmlObj to stream xmlStream
     * 
     * @param xmlObj The proxied object to save as XML.
     * @param xmlStream The stream to save the proxied object to.
     * 
     * @throws XOBException if there is a failure saving the proxied object in the stream.
     */
    @Override
    public void marshal( Object xmlObj, OutputStream xmlStream ) throws XOBException {
        
        try {
            // xmlObj must implement XMLIntObject; the cast fails otherwise, and only IOException
            // is wrapped.
            XMLElement element = ((XMLIntObject)xmlObj).getXMLElement();
            
            // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
            // -- Add any schema reference to the top element before serialization.
            
            if (this.schema != null) {
                // The xmlns, xsi and schemaLocation attributes are set on the element itself, so
                // they persist after marshalling. Repeated calls overwrite the same keys rather
                // than adding duplicates.
                SchemaRefImpl sri = (SchemaRefImpl)this.schema;
                
                element.setAttribute( sri.getXmlNS() );
                element.setAttribute( sri.getXmlNSXsi() );
                element.setAttribute( sri.getXsiSchemaLocation() );
            }
            
            // The bytes are written in the encoding that the header declares.
            OutputStreamWriter osw = new OutputStreamWriter( xmlStream, this.encoding );
            PrintWriter pw = new PrintWriter( osw );

            pw.println( "<?xml version=\"1.0\" encoding=\"" + this.encoding + "\" ?>" );
            pw.println();
            
            if (this.dtd != null) {
                pw.println( this.dtd.toString() );
                pw.println();
            }
            
            element.writeElement( pw, "" );
            // The PrintWriter keeps write failures to itself, so they are asked for here.
            if (pw.checkError())
                throw new IOException( "Failed to write the XML!" );
            
            // Closing also closes the caller's stream. The PrintWriter is closed after the writer
            // under it.
            osw.close();
            pw.close();
        }
        catch (IOException ioe) {
            throw new XOBException( "Failed to marshall " + xmlObj.getClass().getName() +
                                    " object!", ioe );
        }
    }

}
