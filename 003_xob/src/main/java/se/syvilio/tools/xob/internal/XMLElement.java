package se.syvilio.tools.xob.internal;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import se.syvilio.tools.xob.XOBParseException;
import se.syvilio.tools.xob.internal.util.HashList;
import se.syvilio.tools.xob.internal.util.TooManyObjectsException;

/**
 * <p>This class wraps SAX/DOM like management of XML elements.</p>
 */
public class XMLElement {

    /**
     * Contains the name of the element.
     */
    private String name = null;

    /**
     * Contains the namespace of the element.
     */
    private String namespace = null;

    /**
     * If this contains a value.
     */
    private String value = null;

    /**
     * Contains child elements for this element.
     */
    private HashList children = null;

    /**
     * Contains all the attributes of this element.
     */
    private Map attributes = null;

    /**
     * If true this XMLElement is marked for a comment.
     */
    private boolean comment = false;

    /**
     * <p> Here a new instance of an XMLElement is created with only a name.</p>
     *
     * @param namespace The namespace for this element.
     * @param name The name of the element to create.
     */
    public XMLElement( String namespace, String name ) {
        // The namespace may be null, and getQualifiedName() then returns the bare name.
        this.namespace = namespace;
        this.name = name;
        this.children = new HashList();
        this.attributes = new HashMap();

        // The name must not be null here, because equals() is called on it. Only the exact name
        // "#comment" marks this element as a comment; a prefixed name like "x:#comment" does not.
        if (this.name.equals( "#comment" )) {
            this.comment = true;
        }
    }

    /**
     * <p> Here a new instance of an XMLElement is created with only a name.</p>
     *
     * @param name The name of the element to create.
     */
    public XMLElement( String name ) {
        this( (String)null, name );
    }

    /**
     * <p> Here a new instance of an XMLElement is created from a DOM Element.</p>
     *
     * <p> This constructor will recursively create a tree of XMLElement's including all child
     * nodes.</p>
     *
     * @param w3Element The DOM Element to use.
     *
     * @throws XOBParseException If creating the XMLElement fails.
     */
    public XMLElement( Element w3Element ) throws XOBParseException {
        this( w3Element, null );
    }

    /**
     * <p> Here a new instance of an XMLElement is created from a DOM Element.</p>
     *
     * <p> This constructor will recursively create a tree of XMLElement's including all child
     * nodes.</p>
     *
     * @param w3Element The DOM Element to use.
     * @param childNodeFilter Used to optionally filter child nodes to include. If this is
     *                        supplied it is also passed on to the child elements. If this
     *                        is null then all child nodes are included.
     *
     * @throws XOBParseException If creating the XMLElement fails.
     */
    public XMLElement( Element w3Element, ChildNodeFilter childNodeFilter ) throws XOBParseException {
        // Both collections are created before the try block, so they exist even if parsing fails
        // partway through.
        this.children = new HashList();
        this.attributes = new HashMap();
        
        try {
            // 1: Set name. 2: Add attributes. 3: Add children and comments.
            
            this.setQualifiedName( w3Element.getTagName() );

            // Attributes are keyed by the DOM name, which keeps any prefix. For example,
            // "xmlns:foo" stays "xmlns:foo", and this matches the key that setAttribute() builds
            // from namespace + ":" + name.
            if (w3Element.hasAttributes()) {
                NamedNodeMap attrs = w3Element.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    Attr attr = (Attr)attrs.item( i );
                    XMLAttribute xmlAttr = new XMLAttribute(attr);
                    this.attributes.put( attr.getName(), xmlAttr );
                }
            }

            for (Node child = w3Element.getFirstChild() ; child != null;
                 child = child.getNextSibling()) {
                // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
                // -- If there are 2 or more text in the same element (like if there is an entity
                //    reference or node reference in side the text) then there are more than one
                //    text child node. This matters not for the XMLElement when setting an initial
                //    value so any additional value is appended.
                if (child.getNodeType() == Node.TEXT_NODE) {
                    // Adjacent text nodes are concatenated without a separator. For example, "a"
                    // followed by "b" gives "ab". Trimming is done once at the end, not per node.
                    if (this.value != null) {
                        this.value += child.getNodeValue();
                    }
                    else {
                        this.value = child.getNodeValue();
                    }
                }
                // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
                // -- Child node:
                else if (child.getNodeType() == Node.ELEMENT_NODE) {
                    if (this.children == null) {
                        this.children = new HashList();
                    }
                    // The filter only decides for element children. Text and comment children are
                    // always kept, whatever the filter says.
                    if (childNodeFilter != null) {
                        if (childNodeFilter.includeNode( child )) {
                            // The same filter is passed down, so the prefix match applies at every
                            // depth, not just to direct children.
                            XMLElement childElement = new XMLElement(
                                                                 (Element)child, childNodeFilter );
                            // Children are keyed by their qualified name. Siblings with the same
                            // name end up in one group, in document order.
                            this.children.add( childElement.getQualifiedName(), childElement );
                        }
                    }
                    else {
                        XMLElement childElement = new XMLElement( (Element)child, null );
                        this.children.add( childElement.getQualifiedName(), childElement );
                    }
                }
                // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
                // -- Comment: A comment is put in its own XMLElement. It has the name #comment and
                //             value of the comment.
                else if (child.getNodeType() == Node.COMMENT_NODE) {
                    if (this.children == null) {
                        this.children = new HashList();
                    }
                    // A comment becomes a pseudo element named "#comment" and holds the comment
                    // text as its value. The constructor flags it as a comment because of that
                    // name.
                    XMLElement childElement = new XMLElement( "#comment"  );
                    childElement.setElementValue( child.getNodeValue() );
                    this.children.add( childElement.getQualifiedName(), childElement );
                }
            }
            
        }
        catch (Exception e) {
            // Any failure while building the tree, including in nested children, is wrapped once
            // at this level. Nested failures already arrive wrapped from the child constructor.
            throw new XOBParseException( "Failed to create a DOMElement!", e );
        }
        
        // Trimming happens only after all text nodes are joined, so whitespace between them is
        // kept. For example, " a " + "b " becomes "a b".
        if (this.value != null) {
            this.value = this.value.trim();
        }
    }
    
    // ------------------------------------------------------------------------------------
    // Methods

    /**
     * <p>This sets the name of this element.</p>
     *
     * @param name The name to set.
     */
    public void setName( String name ) {
        this.name = name;
    }

    /**
     * <p> Returns the name of this element.</p>
     */
    public String getName() {
        return this.name;
    }

    /**
     * <p> Sets a qualified name ([ namespace prefix + ':' ] + name).</p>
     *
     * @param name The name to set.
     */
    public void setQualifiedName( String name ) {
        // A colon at index 0 does not count as a prefix. For example, ":x" keeps namespace null
        // and name ":x", while "p:x" gives namespace "p" and name "x".
        int colonIx = name.indexOf( ':' );
        if (colonIx > 0) {
            this.namespace = name.substring( 0, colonIx );
            this.name = name.substring( colonIx + 1 );
        }
        else {
            this.namespace = null;
            this.name = name;
        }
    }

    /**
     * <p> Returns a qualified name ([ namespace prefix + ':' ] + [name]).</p>
     */
    public String getQualifiedName() {
        // The result is the inverse of setQualifiedName(). For example, namespace "p" and name "x"
        // give "p:x", and a null namespace gives just "x".
        StringBuffer ret = new StringBuffer();
        if (this.namespace != null) {
            ret.append( this.namespace );
            ret.append( ':' );
        }
        ret.append( this.name );
        return ret.toString();
    }

    /**
     * <p> Sets the namespace of this element.</p>
     *
     * @param namespace The namespace to set.
     */
    public void setNamespace( String namespace ) {
        this.namespace = namespace;
    }

    /**
     * <p> Returns the namespace of this element.</p>
     */
    public String getNamespace() {
        return this.namespace;
    }

    /**
     * <p> Replaces any existing child element with the same qualified name, or adds the
     * child element if no such element exist.</p>
     *
     * @param element The child element to add.
     *
     * @throws TooManyObjectsException if there already are more than one element with the
     *                                 qualified name of the specified element.
     */
    public void setChildElement( XMLElement element ) throws TooManyObjectsException {
        // The key is the qualified name, so a child with the same local name but a different
        // prefix is a separate entry.
        this.children.replace( element.getQualifiedName(), element );
    }

    /**
     * <p> Adds a new child element.</p>
     *
     * @param element The child element to add.
     */
    public void addChildElement( XMLElement element ) {
        this.children.add( element.getQualifiedName(), element );
    }

    /**
     * <p> Adds to or creates a group of child elements.</p>
     *
     * @param element The child element to add.
     */
    public void addChildElementGrouped( XMLElement element ) {
        this.children.addGrouped( element.getQualifiedName(), element );
    }

    /**
     * <p> Returns a List of all child elements. Each entry of the list is an XMLElement.</p>
     */
    public List getAllChildElements() {
        return this.children.getAllEntries();
    }    

    /**
     * <p> Returns an list of XMLElement's for the specified name, or <b>null</b> if no
     * childs with that name exist.</p>
     *
     * @param name The name of the child element to get.
     */
    public List getChildElements( String name ) {
        return this.children.get( name );
    }
    
    /** 
     * <p> Returns a child XMLElement for a specified name. If more than one child with that
     * name exist then the first in the group is returned.</p>
     *
     * @param name The name of the child to get.
     */    
    public XMLElement getChildElement( String name ) {

        try {
            // A missing name makes children.get() return null, and the resulting
            // NullPointerException is turned into a null return. An empty group would throw an
            // index exception instead, which is not caught here.
            return (XMLElement)this.children.get( name ).get( 0 );
        }
        catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * <p> Adds an attribute to this element.</p>
     *
     * @param attribute The attribute to add.
     */
    public void setAttribute( XMLAttribute attribute ) {
        // The map key must match the key built in the DOM constructor, so that getAttribute(ns,
        // name) and getAttribute(key) find it.
        if (attribute.getNamespace() != null) {
            this.attributes.put( attribute.getNamespace() + ":" + attribute.getName(), attribute );
        }
        else {
            this.attributes.put( attribute.getName(), attribute );
        }
    }

    /**
     * <p> Returns an interator over all attributes. Each element of the iterator is an
     * XMLAttribute.</p>
     */
    public Iterator getAttributes() {
        return this.attributes.values().iterator();
    }

    /**
     * <p> Returns a List of all XMLAttribute's with the specified name, regardless of
     * namespace. If no attributes with the specified name exist, an empty List is
     * returned.</p>
     *
     * @param name The name of the attribute(s) to get.
     */
    public List getAttributes( String name ) {
        ArrayList ret = new ArrayList();
        Iterator it = getAttributes();
        XMLAttribute attr = null;
        
        while (it.hasNext()) {
            attr = (XMLAttribute)it.next();
            // This compares only the local name, so "a:id" and "b:id" both match "id".
            if (attr.getName().equals( name )) {
                ret.add( attr );
            }
        }
        return ret;
    }

    /**
     * <p> Returns all xmlns attributes as a List. If there are none then an empty List is returned.</p>
     */
    public List getAllXMLNSAttributes() {
        ArrayList ret = new ArrayList();
        XMLAttribute attr = null;
        Iterator it = getAttributes();
        
        while (it.hasNext()) {
            attr = (XMLAttribute)it.next();
            // This collects the prefixed declarations ("xmlns:p"). The default "xmlns" attribute
            // is appended last, from a separate lookup.
            if (attr.getNamespace() != null) {
                if (attr.getNamespace().equals( "xmlns" )) {
                    ret.add( attr );
                }
            }
        }
        
        // The unprefixed default namespace declaration is stored under the plain key "xmlns".
        attr = getAttribute( "xmlns" );
        
        if (attr != null) {
            ret.add( attr );
        }
        
        return ret;
    }
    
    /**
     * <p> Returns a specific XMLAttribute by its key, which is the name for attributes
     * without namespace and namespace + ':' + name otherwise.</p>
     *
     * @param name The name of the attribute to get.
     */
    public XMLAttribute getAttribute( String name ) {
        
        return (XMLAttribute)this.attributes.get( name );
    }
    
    /**
     * <p> Returns a specific XMLAttribute.</p>
     *
     * @param namespace The namespace of the attribute.
     * @param name The name of the attribute.
     */
    public XMLAttribute getAttribute( String namespace, String name ) {

        // A null namespace gives the key "null:name" here. Use getAttribute(name) for attributes
        // without a namespace.
        return (XMLAttribute)this.attributes.get( namespace + ":" + name );
    }
    
    /**
     * <p> Sets the XML value for this element.</p>
     *
     * @param value The XML value to set.
     */    
    public void setElementValue( String value ) {
        this.value = value;
    }

    /**
     * <p> Returns XML value of this element.</p>
     */    
    public String getElementValue() {
        return this.value;
    }

    /**
     * <p> Returns true if this represents a comment, false otherwise.</p>
     */
    public boolean isComment() {
        return this.comment;
    }
    
    /**
     * <p> Write this XML element.</p>
     *
     * @param pw The PrintWriter to write to.
     * @param indent The current indent.
     */
    public void writeElement( PrintWriter pw, String indent ) {
        // The output is pretty-printed with four-space indent steps per nesting level. Each
        // element ends with a newline.
        pw.print( indent );
        if (this.isComment()) {
            pw.println( "<!--" + this.getElementValue() + "-->" );
            return;
        }
        pw.print( '<' );
        if (this.getNamespace() != null) {
            pw.print( this.getNamespace() );
            pw.print( ':' );
        }
        pw.print( this.getName() );
        
        Iterator attrIt = this.getAttributes();
        
        if (attrIt.hasNext()) {
            pw.print( ' ' );
            XMLAttribute attr = null;
            
            while (attrIt.hasNext()) {
                attr = (XMLAttribute)attrIt.next();
                attr.writeAttribute( pw );
                if ( attrIt.hasNext() ) {
                    pw.print( ' ' );
                }
            }
        }
        
        boolean tagTermWritten = false;
        boolean writeEndTag = false;
        
        // The iterator is taken once and shared by the value branch and the children branch. Its
        // hasNext() decides the layout in both.
        Iterator childIt = this.getAllChildElements().iterator();

        if (this.getElementValue() != null) {
            // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
            // -- Value of this element:
            
            if (childIt.hasNext()) {    // If there are childs a new line is needed:
                // When there are both a value and children, the value goes on its own indented
                // line before the children. When there are no children, the value is written
                // inline, as in <a>text</a>.
                pw.println( ">" );
                pw.print( indent );
                pw.print( "    " );
                pw.println( ToolKit.entityEncode( this.getElementValue() ) );
            }
            else {
                pw.print( ">" );
                pw.print( ToolKit.entityEncode( this.getElementValue() ) );
            
            }
            tagTermWritten = true;
            writeEndTag = true;
        }
        
        if (childIt.hasNext()) {
            
            // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
            // -- Childs of this element:

            if (!tagTermWritten) {
                pw.println( ">" );
                tagTermWritten = true;
            }

            XMLElement child = null;
            String childIndent = indent + "    ";
            
            while (childIt.hasNext()) {

                child = (XMLElement)childIt.next();
                child.writeElement( pw, childIndent );
                
            }
            
            // After the children, the indent is printed so the closing tag lines up with the
            // opening tag.
            pw.print( indent );
            writeEndTag = true;
        }
            
        // Elements with no value and no children are written self-closed, as in <a/>.
        if (!writeEndTag) {

            // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
            // -- Common termination:

            pw.println( "/>" );
        }
        else {
            pw.print( "</" );
            if (this.getNamespace() != null) {
                pw.print( this.getNamespace() );
                pw.print( ':' );
            }
            pw.print( this.getName() );
            pw.println( ">" );
        }

    }
    
    /**
     * <p> Used for debugging. Returns the XML for this element.</p>
     */
    @Override
    public String toString() {

        String strValue = null;
        
        try {

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter( sw );

            // PrintWriter never throws IOException, so this catch only sees runtime failures, for
            // example from attribute writing.
            writeElement( pw, "" );

            pw.close();

            strValue = sw.toString();
            
        }
        catch (Exception e) {

            System.out.println( "Element name:" + this.getName() );
            e.printStackTrace();
            strValue = "Failed to convert this XMLElement to a String! [" + e.getMessage() + "]";
        }

        return strValue;
    }

}
