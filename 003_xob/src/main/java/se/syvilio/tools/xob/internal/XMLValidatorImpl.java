/*
 * Checks an object structure by marshalling it to XML and then parsing that XML back with
 * validation turned on, collecting every error, fatal error and warning the parser reports. The
 * class is its own SAX error handler. The constructor clones the binder's parser, puts itself in
 * as that clone's handler, and relays each report to any handler that was there before. The failed
 * flag and the faults buffer are shared between validate() and the three handler callbacks:
 * validate() resets them just before parsing and throws if failed is set afterwards. DTD and
 * schema references go to the marshaller, while the schema-validation flag goes to the parser.
 */
package se.syvilio.tools.xob.internal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import se.syvilio.tools.xob.XMLMarshaller;
import se.syvilio.tools.xob.XMLValidator;
import se.syvilio.tools.xob.XOBException;
import se.syvilio.tools.xob.XOBFeatureNotSupportedException;
import se.syvilio.tools.xob.XOBParseException;
import se.syvilio.tools.xob.XOBValidateException;
import se.syvilio.tools.xob.xml.DTDRef;
import se.syvilio.tools.xob.xml.SchemaRef;
import se.syvilio.tools.xob.xml.XMLParser;

/**
 * This validates a bound object.
 */
public class XMLValidatorImpl implements XMLValidator, ErrorHandler {
    //
    // Private Members
    //
    
    /** The binder using this validator. */
    private XMLObjectBinderImpl binder = null;
    
    /** Used to serialize the bound object. */
    private XMLMarshaller marshaller = null;
    
    /** Parser for parsing serialized bound object. */
    private XMLParser parser = null;

    /** The error handler that parse problems are passed on to. */
    private ErrorHandler realErrorHandler = null;
    
    /** Set to true when a error or fatal error occurs when parsing. */
    private boolean failed = false;
    
    /** Holds all information about an error. */
    private StringBuffer faults = null;
    
    /** If false warnings are ignored, if true warnings also fail the validation. */
    private boolean failOnWarning;
    
    /** 
     * Tells wether or not in-memory validation should be done. Otherwise a temp file on disk will be created.
     */
    private boolean inMemoryValidation = true;
    
    //
    // Constructors
    //
    
    /**
     * Creates a new XMLValidatorImpl.
     * 
     * @param binder The binder that created the validator.
     * 
     * @throws XOBException on failure.
     */
    public XMLValidatorImpl(XMLObjectBinderImpl binder) throws XOBException {
        this.binder = binder;
        
        // The parser is cloned, so changing its handler, validation and namespace settings here
        // leaves the binder's own parser untouched.
        this.marshaller = this.binder.createMarshaller();
        this.parser = binder.getXMLParser().cloneParser();
        
        // A handler the clone inherited is kept as the real handler before the next line replaces
        // it, so it still receives every report relayed by error(), fatalError() and warning().
        if (this.parser.getErrorHandler() != null) {
            this.realErrorHandler = this.parser.getErrorHandler();
        }
        // From here on, parse reports reach this object, and validate() relies on that to fill
        // failed and faults.
        this.parser.setErrorHandler(this);
    }
    
    //
    // Methods
    //
    
    /**
     * @param failOnWarning If false warnings are ignored, if true warnings also fail the validation.
     */
    public void setFailOnWarning(boolean failOnWarning) {
        // Read only in warning() during a parse. When false, warnings are still written to faults
        // but do not set failed.
        this.failOnWarning = failOnWarning;
    }
    
    /**
     * Sets a specified entity resolver.
     * 
     * @param entityResolver The resolver to set.
     */
    public void setEntityResolver(EntityResolver entityResolver) throws XOBFeatureNotSupportedException {
        // Goes straight to the cloned parser, which installs it on the document builder at each
        // parse.
        this.parser.setEntityResolver(entityResolver);
    }
    
    /**
     * Sets the error handler to use when maintaining the serialized bound object.
     * 
     * @param errorHandler The error handler to set.
     */
    public void setErrorHandler(ErrorHandler errorHandler) throws XOBFeatureNotSupportedException {
        // Only the relay target changes, and the parser keeps this validator as its handler, so
        // failures are still recorded. A null value stops the relaying.
        this.realErrorHandler = errorHandler;
    }
    
    /**
     * Turns on/off namespace processing. Only applicable when using XML Schema.
     * 
     * @param namespaceProcessing Set to true to turn on namespace processing or false to turn it off.
     * 
     * @throws XOBFeatureNotSupportedException If feature is not supported.
     */
    public void setNamespaceProcessing(boolean namespaceProcessing) throws XOBFeatureNotSupportedException {
        // Forwarded to the cloned parser, which applies it to the factory on the next parse.
        this.parser.setNamespaceProcessing(namespaceProcessing);
    }
    
    /**
     * Turns on/off schema validation.
     * 
     * @param schemaValidating Set to true to turn on schema validation, or false to turn it off.
     * 
     * @throws XOBFeatureNotSupportedException If feature is not supported.
     */
    public void setSchemaValidating(boolean schemaValidating) throws XOBFeatureNotSupportedException {
        // Also called by setDTDRef and setSchemaRef. In XOBXMLParser this flag decides whether the
        // schema language attribute is set.
        this.parser.setSchemaValidating(schemaValidating);
    }
    
    /**
     * Tells wether or not in memory validation should be done, or if a temp file on disk should be created during validation.
     * 
     * @param inMemoryValidation true for in memory validation false for on disk validation.
     */
    public void setInMemoryValidation(boolean inMemoryValidation) {
        // Takes effect on the next validate() call, choosing between a byte buffer and a temp file
        // for the serialized XML.
        this.inMemoryValidation = inMemoryValidation;
    }
    
    /**
     * This method will tell the parser to use DTD validation at installed reference.
     * 
     * @param dtd If null the DTD will not be used. Else the DTD contained in this object will
     *            be used.
     */
    public void setDTDRef(DTDRef dtd) {
        // The DTD goes to the marshaller and schema validation is switched off, so the parser
        // validates against the DTD. If the parser refuses the change, the exception is dropped,
        // the DTD is still set and the previous flag stays.
        this.marshaller.setDTDRef(dtd);
        try {
            setSchemaValidating(false);
        }
        catch (XOBFeatureNotSupportedException fnse) {}
    }

    /**
     * This method will tell the parser to use XMLSchema validation as specified by the parameter.
     * 
     * @param schema If null no schema will be used. Else the schema contained in this object will be used.
     */
    public void setSchemaRef(SchemaRef schema) {
        // The schema goes to the marshaller and schema validation is switched on. If the parser
        // refuses, the exception is dropped and the schema reference is still set.
        this.marshaller.setSchemaRef(schema);
        try {
            setSchemaValidating(true);
        }
        catch (XOBFeatureNotSupportedException fnse) {}
    }
    
    /**
     * This method will check if an object structure conforms with the specified XML schema.
     * 
     * @param xmlObject The object structure to check.
     */
    public void validate(Object xmlObject) throws XOBValidateException {
        File tmpFile = null;
        BufferedInputStream xmlIn = null;
        
        // Results from an earlier call are thrown away before anything can fail, and the handler
        // callbacks append to faults while parsing.
        this.failed = false;
        this.faults = new StringBuffer();
        
        try {
            OutputStream writeStream = null;
            InputStream readStream = null;
            
            // In memory the whole document is held in the byte buffer, and toByteArray() copies
            // it, so for a moment it exists twice.
            if (this.inMemoryValidation) {
                writeStream = new ByteArrayOutputStream();
            }
            else {
                // The prefix is the object's class name plus the current thread's hash code.
                // createTempFile adds its own unique part and puts the file in the default temp
                // directory.
                tmpFile = File.createTempFile(xmlObject.getClass().getName() + Thread.currentThread().hashCode(), ".xml");
                writeStream = new FileOutputStream(tmpFile);
            }
            
            BufferedOutputStream xmlOut = new BufferedOutputStream(writeStream);

            // Closing xmlOut also flushes and closes the underlying stream, which is needed before
            // the file is reopened for reading so that every byte is on disk.
            try {
                this.marshaller.marshal(xmlObject, xmlOut);
                xmlOut.flush();
            }
            finally {
                xmlOut.close();
            }
            
            if (this.inMemoryValidation) {
                readStream = new ByteArrayInputStream(((ByteArrayOutputStream) writeStream).toByteArray());
            }
            else {
                readStream = new FileInputStream(tmpFile);
            }
            
            xmlIn = new BufferedInputStream(readStream);
            
            // Validation is forced on at every call, whatever the parser had. Whether DTD or
            // schema rules apply depends on the schema-validation flag.
            this.parser.setValidating(true);
            this.parser.parse(xmlIn);
            xmlIn.close();
            // The temp file is deleted only after its input stream is closed.
            if (tmpFile != null)
                tmpFile.delete();
            // Example: with failOnWarning false, one warning and one error give a message of two
            // lines such as "Warning: 3:7 - ..." and "Error: 5:2 - ...". Warnings alone give no
            // exception.
            if (this.failed)
                throw new XOBValidateException(this.faults.toString());
        }
        catch (IOException ioe) {
            // Covers I/O failures while creating, writing or reading the serialized XML. The temp
            // file is removed and the stream closed before the failure is wrapped.
            if (tmpFile != null)
                tmpFile.delete();
            
            if (xmlIn != null) {
                try {xmlIn.close();} catch (IOException ioe2) {}
            }
            throw new XOBValidateException("Couldn't determine if object structure is OK due to IO problems! (Temp storage full ?)", ioe);
            
        }
        catch (XOBParseException xpe) {
            // Parse failures, including a SAXException thrown by the real handler, are reported
            // with a generic message and the cause, without the collected faults.
            if (tmpFile != null)
                tmpFile.delete();
            
            if (xmlIn != null) {
                try {xmlIn.close();} catch (IOException ioe2) {}
            }
            throw new XOBValidateException("Couldn't determine if object structure is OK due to parsing failure!\n" +
                                           "Could possibly be the result of a bug in XOB!", xpe);
        }
        catch (XOBException xe) {
            // The validation failure thrown above passes as it is. Any other XOB failure, such as
            // one from marshalling, is reported with the faults text as its message and the cause.
            if (tmpFile != null)
                tmpFile.delete();
            
            if (xmlIn != null) {
                try {xmlIn.close();} catch (IOException ioe2) {}
            }
            if (xe instanceof XOBValidateException)
                throw (XOBValidateException) xe;
            throw new XOBValidateException(this.faults.toString(), xe);
        }
    }
    
    /**
     * Makes record of this error so that it can be thrown in validate() and passes this error to a real error handler.
     * 
     * @param exception The ParseException to handle.
     */
    public void error(SAXParseException exception) throws SAXException {
        // Errors always set failed, whatever failOnWarning is. The line and column come from the
        // SAXParseException and are -1 when the parser does not know them.
        this.failed = true;
        this.faults.append("Error: " + exception.getLineNumber() + ":" + exception.getColumnNumber());
        this.faults.append(" - " + exception.getMessage());
        this.faults.append("\n");
        // The relay comes after recording, so if the real handler throws, the fault is already in
        // faults. The exception then leaves parse and is wrapped as XOBParseException by
        // XOBXMLParser.
        if (this.realErrorHandler != null)
            this.realErrorHandler.error(exception);
    }
    
    /**
     * Makes record of this fatal error so that it can be thrown in validate() and passes this error to a real error handler.
     * 
     * @param exception The ParseException to handle.
     */
    public void fatalError(SAXParseException exception) throws SAXException {
        // Fatal errors are recorded like errors but with the "FatalError:" prefix, so the two can
        // be told apart in the message.
        this.failed = true;
        this.faults.append("FatalError: " + exception.getLineNumber() + ":" + exception.getColumnNumber());
        this.faults.append(" - " + exception.getMessage());
        this.faults.append("\n");
        if (this.realErrorHandler != null)
            this.realErrorHandler.fatalError(exception);
    }
    
    /**
     * Makes record of this warning and passes it to a real error handler. The validation only
     * fails on a warning if failOnWarning has been set to true.
     * 
     * @param exception The ParseException to handle.
     */
    public void warning(SAXParseException exception) throws SAXException {
        // Warnings are written to faults in every case, so they show up in the message whenever
        // something else fails the validation.
        if (this.failOnWarning)
            this.failed = true;
        this.faults.append("Warning: " + exception.getLineNumber() + ":" + exception.getColumnNumber());
        this.faults.append(" - " + exception.getMessage());
        this.faults.append("\n");
        if (this.realErrorHandler != null)
            this.realErrorHandler.warning(exception);
    }

}
