package se.syvilio.tools.xob.internal;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import se.syvilio.tools.xob.XOBException;
import se.syvilio.tools.xob.xml.DTDRef;
import se.syvilio.tools.xob.xml.SchemaRef;

/**
 * Saves an XMLElement.
 */
public class XMLElementSaver {
    
    /**
     * The DTD refernce.
     */
    private DTDRef dtd = null;
    
    /**
     * The schema refernce.
     */
    private SchemaRef schema = null;
    
    /**
     * The encoding of the saved XML.
     */
    private String encoding = "ISO-8859-15";
    
    /**
     * Creates a new instance.
     */
    public XMLElementSaver() {}
    
    /**
     * Sets the DTD refernce for the saved XML.
     * 
     * @param dtd The DTD refernce to use.
     */
    public void setDTDRef( DTDRef dtd ) {
        this.dtd = dtd;
    }
    
    /**
     * Sets the schema reference to use.
     * 
     * @param schema The schema reference to use.
     */
    public void setSchemaRef( SchemaRef schema ) {
        this.schema = schema;
    }
    
    /**
     * Sets the encoding to use for the XML.
     * 
     * @param encoding The encoding to use.
     */
    public void setEncoding( String encoding ) {
        this.encoding = encoding;
    }
    
    /**
     * Saves the XML stored in the supplied object in teh XMLElement proxy object to the
     * stream.
     * 
     * @param xmlObj The object storing the XMLElement proxy object storing the XML.
     * @param xmlStream The stream to write the XML to.
     * 
     * @throws XOBException On any failure.
     */
    public void save( Object xmlObj, OutputStream xmlStream ) throws XOBException {

        try {
            // xmlObj must be a proxy implementing XMLIntObject; otherwise a ClassCastException
            // escapes, since only IOException is caught.
            XMLElement element = ((XMLIntObject)xmlObj).getXMLElement();
            
            // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
            // -- Add any schema reference to the top element before serialization.
            
            if (this.schema != null) {
                // The schema reference must be a SchemaRefImpl, since its xmlns and xsi attribute
                // builders are needed. The attributes are added to the live element, so they
                // remain on it after saving.
                SchemaRefImpl sri = (SchemaRefImpl)this.schema;
                
                element.setAttribute( sri.getXmlNS() );
                element.setAttribute( sri.getXmlNSXsi() );
                element.setAttribute( sri.getXsiSchemaLocation() );
            }
            
            // The bytes are written in the encoding that the header declares.
            OutputStreamWriter osw = new OutputStreamWriter( xmlStream, encoding );
            PrintWriter pw = new PrintWriter( osw );

            pw.println( "<?xml version=\"1.0\" encoding=\"" + encoding + "\" ?>" );
            pw.println();
            
            if (this.dtd != null) {
                pw.println( this.dtd.toString() );
                pw.println();
            }
            
            element.writeElement( pw, "" );
            // The PrintWriter keeps write failures to itself, so they are asked for here.
            if (pw.checkError())
                throw new IOException( "Failed to write the XML!" );
            
            // checkError has flushed the PrintWriter, so the writer under it may be closed first.
            // Closing also closes the caller's stream.
            osw.close();
            pw.close();
        }
        catch (IOException ioe) {
            throw new XOBException( "Failed to marshall " + xmlObj.getClass().getName() +
                                    " object!", ioe );
        }
    }

}
