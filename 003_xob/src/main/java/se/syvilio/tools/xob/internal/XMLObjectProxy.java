package se.syvilio.tools.xob.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import se.syvilio.tools.xob.XMLObject;
import se.syvilio.tools.xob.XOBParseException;

/**
 * This class handles the proxying of implementations of the interfaces specified
 * as the top level interface, and all other interfaces turned into objects
 * inside those.
 */
class XMLObjectProxy implements InvocationHandler {

    //
    // Private Members
    //

    /** The element we represents. */
    private XMLElement element = null;

    /** The interface we represent. */
    private Class interfaceClass = null;

    /** Any active data filters. */
    private XMLDataFilterSetImpl filterSet = null;

    //
    // Constructor
    //

    /**
     * Creates an XMLObjectProxy instance.
     *
     * @param element The XMLElement we represents.
     * @param interfaceClass The class of the interface to represent.
     * @param filterSet The known xml filters.
     */
    private XMLObjectProxy( final XMLElement element, final Class interfaceClass, final XMLDataFilterSetImpl filterSet ) {
        this.element = element;
        this.interfaceClass = interfaceClass;
        this.filterSet = filterSet;
    }

    //
    // Static Methods
    //

    /**
     * Creates a new Proxied object.
     * 
     * @param element The element to proxy.
     * @param interfaceClass The interface class of the element to proxy.
     * @param filterSet Any active data filters.
     *
     * @throws XOBParseException On any failure.
     */
    static Object createProxiedObject( XMLElement element, Class interfaceClass, XMLDataFilterSetImpl filterSet )
    throws XOBParseException {
        // The simple name of the interface is mapped to an element name and compared with the tag,
        // so a document whose root does not match the interface fails before any proxy is built.
        String name = interfaceClass.getName();
        int dotIx = name.lastIndexOf( '.' );
        name = name.substring( dotIx + 1 );
        String elementName = ToolKit.getSetName2ElementName( name, interfaceClass );
        String elementObjectName = element.getName();
        // A namespace prefix such as "ns:root" is stripped before the comparison; a leading colon
        // (index 0) is left as it is.
        if (elementObjectName.indexOf( ':' ) > 0) {
            int ix = elementObjectName.indexOf( ':' );
            elementObjectName = elementObjectName.substring( ix + 1 );
        }
        if (!(elementObjectName.equals( elementName ))) throw new XOBParseException( "The top level tag " +
                "of the parsed XML document (" + elementObjectName + ") does not match that of the top level " +
                "interface (" + elementName + ")!" );

        try {
            // Every proxy also implements XMLIntObject, which lets setters and adders pull the
            // backing XMLElement out of an argument that is itself a proxy.
            return Proxy.newProxyInstance(
                interfaceClass.getClassLoader(),
                new Class[]{ interfaceClass, XMLIntObject.class },
                new XMLObjectProxy( element, interfaceClass, filterSet ) );
        }
        catch (Throwable t) {
            throw new XOBParseException( "Failed to create a proxied object!", t );
        }
    }

    //
    // Methods
    //

    /**
     * Invoked by the Proxy.
     * @param proxy The proxy.
     * @param method The method that was accessed.
     * @param args The arguments to the method.
     */
    @Override
    public Object invoke( Object proxy, Method method, Object[] args ) throws Throwable {
        // Dispatch is by name prefix only, so a method like "getaway" is treated as a getter.
        // Order matters: "value" is checked before "set" and "add".
        if (method.getName().startsWith( "get" )) return getter( method );
        else

        if (method.getName().equals( "value" ) && method.getParameterTypes().length == 0) return getter( method );
        else

        if (method.getName().startsWith( "set" )) setter( method, args );
        else

        if (method.getName().startsWith( "add" )) adder( method, args );
        else
        if (method.getName().equals( "toString" )) return this.element.toString();
        else
        throw new RuntimeException( "XMLOBjectProxy: unknown method (" + method.getName() +
            ") - Only get, set, and add methods (and toString()) are supported!" );

        // Setters and adders return null, so bound interfaces should declare them void; a
        // primitive return type would fail on unboxing.
        return null;
    }

    /**
     * Handles accessing getter.
     * @param method The called method.
     */
    private Object getter( Method method ) throws Throwable {
        String getterName = null;
        if (method.getName().equals( "value" )) getterName = "value";
        else getterName = method.getName().substring( 3 );
        Class returnType = method.getReturnType();

        Debug.debugMessage( "XMLObjectProxy.getter(): name = [" + method.getName() + "/" + getterName + "]" );
        Debug.debugMessage( "XMLObjectProxy.getter(): returnType = [" + returnType.getName() + "]" );

        // getXMLElement() is handled here first; it is the XMLIntObject method that gives access
        // to the backing element.
        if (getterName.equals( "XMLElement" )) return this.element;

        try {
            // A getter named <SimpleInterfaceName>Value, or value(), reads the element text rather
            // than an attribute or child.
            String valueGetterName = ToolKit.getClassNameOnly( this.interfaceClass ) + "Value";
            if (getterName.equals( valueGetterName ) || getterName.equals( "value" )) {
                return ToolKit.convertToPrimitiveType(
                    returnType,
                    this.element.getElementValue() );
            }
            else

            // Interface return types are child elements, everything else is an attribute.
            if (Modifier.isInterface( returnType.getModifiers() )) return childElementGetter( getterName, returnType );
            else return attributeGetter( getterName, returnType );
        }
        catch (NullPointerException npe) {
            // A NullPointerException anywhere in the lookup, such as a missing attribute, is
            // logged and turned into a null result instead of an exception.
            Debug.dumpException( npe );
            return null;
        }
    }

    /**
     * Handles child element (non attribute) getters.
     * @param getterName The name of the getter to resolve.
     * @param returnType The type to return.
     */
    private Object childElementGetter( String getterName, Class returnType ) throws Throwable {
        String returnTypeClassName = null;
        String gName = getterName;
        String namePrefix = null;

        // A getter name of the form prefix_Name refers to a namespace prefixed child element.
        int uPos = gName.indexOf( '_' );
        // The prefix must start after index 0. It is lowercased in its first letter, e.g.
        // getXs_Item looks up "xs:" plus the element name derived from "Item".
        if (uPos > 0) {
            namePrefix = gName.substring( 0, uPos );
            namePrefix = namePrefix.substring( 0, 1 ).toLowerCase() + namePrefix.substring( 1 );
            gName = gName.substring( uPos + 1 );
        }

        // The child's interface must live in the same package as this interface and carry the
        // getter's name.
        if (this.interfaceClass.getPackage() != null)
            returnTypeClassName = this.interfaceClass.getPackage().getName() + "." + gName;
        else returnTypeClassName = gName;

        // Iterator getters have a plural name; drop the last character to get the element type.
        if (returnType.equals( Iterator.class )) {
            // The plural form is dropped by one character, e.g. getItems becomes the type Item. A
            // plural that is not a trailing single letter resolves to the wrong class.
            returnTypeClassName = returnTypeClassName.substring( 0, returnTypeClassName.length() - 1 );
            gName = gName.substring( 0, gName.length() - 1 );
        }

        Class typeClass = Class.forName( returnTypeClassName );
        String elementName = ToolKit.getSetName2ElementName( gName, typeClass );
        if (namePrefix != null) elementName = namePrefix + ":" + elementName;
        List ret = this.element.getChildElements( elementName );
        if (ret == null) ret = new ArrayList();
        ret = possiblyFilterElements( ret );
        // A single-valued getter returns only the first matching child and null when none match;
        // an Iterator getter wraps the list lazily.
        if (returnType.equals( Iterator.class )) return
            new ProxyIterator( ret.iterator(), typeClass, this.filterSet );
        else return ret.size() >= 1 ?
            createProxiedObject( (XMLElement)ret.get( 0 ), returnType, this.filterSet ) :
            null;
    }

    /**
     * Applies any currently active filters to the child elements of this element.
     *
     * @param elements The elements to filter.
     *
     * @return filtered elements.
     */
    private List possiblyFilterElements( final List elements ) {
        // Filtering applies only when this element carries the filter-name attribute, plain or
        // namespaced, and a filter with that name exists; otherwise the list passes through
        // unchanged.
        List ret = elements;

        if (this.filterSet != null) {
            // The following attribute is the attribute that should have the value assigned to
            // an XMLDataFilter.
            String filterNameAttribute = this.filterSet.getFilterNameAttribute();

            // Now see if the attribute is present in the current element and lookup the XMLDataFilter if it is.
            XMLAttribute filterNameAttr = this.element.getAttribute( filterNameAttribute );
            if (filterNameAttr == null) {
                filterNameAttr = this.element.getAttribute( this.element.getNamespace(), filterNameAttribute );
            }
            if (filterNameAttr != null) {
                XMLDataFilterImpl filter = this.filterSet.lookupFilter( filterNameAttr.getValue() );

                // The filter was found. Filter accordingly ...
                if (filter != null) {
                    List filteredRet = new ArrayList();

                    Iterator it = ret.iterator();
                    while (it.hasNext()) {
                        XMLElement child = (XMLElement)it.next();
                        XMLAttribute filterAttr = child.getAttribute( filter.getFilterAttribute() );
                        // A child without the filter attribute is dropped, not kept.
                        if (filterAttr == null) {
                            filterAttr = child.getAttribute( child.getNamespace(), filter.getFilterAttribute() );
                        }
                        if (filterAttr != null) {
                            if (filterAttr.getValue().equals( filter.getFilterValue() )) {
                                filteredRet.add( child );
                            }
                        }
                    }

                    ret = filteredRet;
                }
            }
        }

        return ret;
    }

    /**
     * Handles attribute getters.
     * @param getterName The name of the getter to resolve.
     * @param returnType The type to return.
     */
    private Object attributeGetter( String getterName, Class returnType ) throws Throwable {
        XMLAttribute attr = this.element.getAttribute( ToolKit.getSetName2AttributeName( getterName ) );
        // attr is dereferenced without a check; a missing attribute throws NullPointerException,
        // which getter turns into null.
        if (attr.getValue() != null) return ToolKit.convertToPrimitiveType( returnType, attr.getValue() );
        else return null;
    }

    /**
     * Handles both attribute and child element setters.
     *
     * @param method The called method.
     * @param args The arguments to the called method.
     */
    private void setter( Method method, Object[] args ) throws Throwable {
        String setterName = method.getName().substring( 3 );
        Class[] methodParamTypes = method.getParameterTypes();
        // Element 0 is read before the length check, so a no-argument set method throws
        // ArrayIndexOutOfBoundsException instead of the message below.
        Class methodParamType = methodParamTypes[0];

        if (methodParamTypes.length == 1 && args.length == 1) {
            String valueSetterName = ToolKit.getClassNameOnly( this.interfaceClass ) + "Value";
            if (setterName.equals( valueSetterName )) {
                this.element.setElementValue( ToolKit.primitiveTypeToString( args[0] ) );
            }
            else if (Modifier.isInterface( methodParamType.getModifiers() )) {
                childElementSetter( args[0] );
            }
            else {
                attributeSetter( setterName, args[0] );
            }
        }
        else {
            throw new RuntimeException( "XMLObjectProxy only supports setters with one argument!" );
        }
    }

    /**
     * Handles child element (non attribute) setters.
     * @param arg The XMLObject to set.
     */
    private void childElementSetter( Object arg ) throws Throwable {
        if (!(arg instanceof XMLObject)) throw new RuntimeException( "XMLObjectProxy: " +
            "The argument to a non attribute setter must implement XMLObject!" );
        XMLElement setElement = ((XMLIntObject)arg).getXMLElement();
        this.element.setChildElement( setElement );
    }

    /**
     * Handles attribute setters.
     * @param setterName The name of the setter to resolve.
     * @param arg The attribute to set.
     */
    private void attributeSetter( String setterName, Object arg ) throws Throwable {
        String attrName = setterName.substring( 0, 1 ).toLowerCase() + setterName.substring( 1 );
        String namespace = null;
        // A setter such as setNs_Attr writes attribute "Attr" in namespace "ns". Only the first
        // two tokens are used, so further underscores are dropped.
        if (attrName.indexOf( '_' ) >= 0) {
            StringTokenizer st = new StringTokenizer( attrName, "_" );
            namespace = st.nextToken();
            attrName = st.nextToken();
        }
        String attrValue = ToolKit.primitiveTypeToString( arg );
        XMLAttribute attr = new XMLAttribute( namespace, attrName, attrValue );
        this.element.setAttribute( attr );
    }

    /**
     * Handles add child element methods.
     * @param method The called method.
     * @param args The arguments to the called method.
     */
    private void adder( Method method, Object[] args ) throws Throwable {
        Class[] methodParamTypes = method.getParameterTypes();
        if ((methodParamTypes.length == 1) && (args.length == 1) ) {
            if (!(args[0] instanceof XMLObject)) throw new RuntimeException( "XMLObjectProxy: " +
                "The argument to an add method must implement XMLObject!" );
            XMLElement addElement = ((XMLIntObject)args[0]).getXMLElement();
            // Adders whose name ends in "Grouped" use the grouped insert; all others append.
            if (method.getName().endsWith( "Grouped" )) this.element.addChildElementGrouped( addElement );
            else this.element.addChildElement( addElement );
        }
        else {
            throw new RuntimeException( "XMLObjectProxy only supports add methods with one argument!" );
        }
    }

    //
    // Private Inner Classes
    //

    /**
     * This simple class wraps an Iterator to return proxied objects
     * instead of the created XMLElements. This is only used internally
     * here.
     */
    private class ProxyIterator implements Iterator {

        //
        // Private Members
        //

        /** The original iterator. */
        private Iterator origIterator = null;

        /** The interface class that is returned iteratitively. */
        private Class interfaceClass = null;

        /** Any active data filters. */
        private XMLDataFilterSetImpl filterSet = null;

        //
        // Constructors
        //

        /**
         * Creates a ProxyIterator.
         * 
         * @param origIterator The original iterator.
         * @param interfaceClass The interface to return iteratively.
         * @param filterSet The current filter set.
         */
        public ProxyIterator( Iterator origIterator, Class interfaceClass , XMLDataFilterSetImpl filterSet ) {
            this.origIterator = origIterator;
            this.interfaceClass = interfaceClass;
            this.filterSet = filterSet;
        }

        //
        // Methods
        //

        // Does nothing but dispatch to the original iterator.
        @Override
        public boolean hasNext() { return this.origIterator.hasNext(); }

        /** Returns a proxied object instead of the created XMLElement returned by the original iterator. */
        @Override
        public Object next() {
            try {
                return XMLObjectProxy.createProxiedObject(
                    (XMLElement)this.origIterator.next(), this.interfaceClass, this.filterSet );
            }
            catch (Throwable t) {
                // Iterator.next cannot throw checked exceptions, so failures are rethrown
                // unchecked with only the message, and the cause is lost.
                throw new RuntimeException( t.getMessage() );
            }
        }

        // Does nothing but dispatch to the original iterator.
        @Override
        public void remove() { this.origIterator.remove(); }

    } // ProxyIterator
}
