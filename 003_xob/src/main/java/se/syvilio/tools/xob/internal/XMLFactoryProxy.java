package se.syvilio.tools.xob.internal;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import se.syvilio.tools.xob.XOBParseException;

/**
 * <p> This class implements an
 * {@link java.lang.reflect.InvocationHandler InvocationHandler} for creating factories from
 * user API interfaces containing only create methods returning XMLEelement interfaces to create.</p>
 */
class XMLFactoryProxy implements InvocationHandler {
    
    /**
     * The name of the prefix of any namespace for created objects.
     */
    private String nsPrefix = null;
    
    /**
     * True if namespace qualification for elements of objects created with this factory
     * is required.
     */
    private boolean qualified = false;
    
    // ================================================================================
    // ---- Constructors:
    
    // -----
    /**
     * <p> Create a new instance.</p>
     *
     * @param qualified True if this factory is qualified with a namespace and false otherwise.
     */
    private XMLFactoryProxy( boolean qualified ) {
        
        this.qualified = qualified;
        
    }
    
    // -----
    /**
     * <p> Create a new instance.</p>
     *
     * @param nsPrefix The name of prefix of any namespace for created objects.
     * @param qualified True if this factory is qualified with a namespace and false otherwise.
     */
    private XMLFactoryProxy( String nsPrefix, boolean qualified ) {
        
        this.qualified = qualified;
        
        this.nsPrefix = nsPrefix;
        
    }

    // ================================================================================
    // ---- Methods:
    
    // -----
    /**
     * Creates our proxied object.
     * 
     * @param interfaceClass The interface class to create a proxied object of.
     * @param qualified True if this factory is qualified with a namespace and false otherwise.
     *
     * @throws XOBParseException On failure.
     */
    static Object createProxiedFactory( Class interfaceClass, boolean qualified )
                                        throws XOBParseException {
        
        try {
            // The proxy also implements XMLFactoryObject, so getFactoryProxy() can return this
            // handler.
            return Proxy.newProxyInstance( 
                                           interfaceClass.getClassLoader(),
                                           new Class[] { interfaceClass, XMLFactoryObject.class }, 
                                           new XMLFactoryProxy( qualified ) );
            
        }
        catch (IllegalArgumentException iae) {
            
            throw new XOBParseException( "Failed to create a proxied object!", iae );
            
        }
    }
    
    // -----
    /**
     * Creates our proxied object.
     * 
     * @param interfaceClass The interface class to create a proxied object of.
     * @param nsPrefix The name of prefix of any namespace for created objects.
     * @param qualified True if this factory is qualified with a namespace and false otherwise.
     * 
     * @throws XOBParseException On failure.
     */
    static Object createProxiedFactory( Class interfaceClass, String nsPrefix, boolean qualified )
                                        throws XOBParseException {
        
        try {
            
            return Proxy.newProxyInstance( 
                                           interfaceClass.getClassLoader(),
                                           new Class[] { interfaceClass, XMLFactoryObject.class }, 
                                           new XMLFactoryProxy( nsPrefix, qualified ) );
            
        }
        catch (IllegalArgumentException iae) {
            
            throw new XOBParseException( "Failed to create a proxied object!", iae );
            
        }
    }
    
    // -----
    /**
     * Sets the namespace prefix for created objects.
     *
     * @param nsPrefix The namespace prefix to set.
     */
    void setNamespacePrefix( String nsPrefix ) {
        
        this.nsPrefix = nsPrefix;
        
    }
    
    
    // ================================================================================
    // ---- InvocationHandler interface:
    
    // -----  
    /**
     * <p> Handles calls on the factory. getFactoryProxy() returns this handler, and
     * create* methods create a new proxied XML object for the element named by the
     * method.</p>
     *
     * @param proxy The proxy object that invoked this method.
     * @param method The method invoked.
     * @param args   The arguments for the method.
     */
    @Override
    public Object invoke( Object proxy, Method method, Object[] args ) throws Throwable {
        
        // XMLFactoryObject access:
        if (method.getName().equals( "getFactoryProxy" )) {
            
            return this;
            
        }
        
        // Object methods such as toString(), hashCode() and equals() are answered for the proxy:
        if (method.getDeclaringClass() == Object.class) {
            
            return method.getName().equals( "equals" ) ? proxy == args[ 0 ] : method.invoke( this, args );
            
        }
        
        // Validate the method:
        if (!method.getName().startsWith( "create" )) {
            
            // Any other interface method is rejected here.
            throw new RuntimeException( "Factories can only have create methods!" );
            
        }
        
        // A qualified factory cannot create anything until a prefix is set, either at construction
        // or through setNamespacePrefix().
        if (qualified && this.nsPrefix == null) {
            
            throw new RuntimeException( "This factory contains a required namespace but no " +
                                        "prefix for that namespace! You must supply a namespace " +
                                        "prefix to use by using the third variant of " +
                                        "createXMLObjectBinder() that also supplies a namespace " +
                                        "prefix!" );
            
        }
        
        Class returnType = method.getReturnType();

        // "create" is six characters, so createFooBar gives "FooBar" before it is mapped to the
        // element name.
        String elementName = method.getName().substring( 6 );
        
        elementName = ToolKit.getSetName2ElementName( elementName, returnType );
        
        XMLElement element = new XMLElement( elementName );
        
        if (this.nsPrefix != null) {
            
            element.setNamespace( this.nsPrefix );
            
        }
        
        // If there are DEFAULT_* fields add them as attributes:
        Field[] defaultFields = returnType.getFields();
        
        // getFields() returns only public fields. Interface constants qualify, including ones
        // inherited from superinterfaces.
        for (int i = 0; i < defaultFields.length; i++) {
            if (defaultFields[i].getName().startsWith( "DEFAULT_" )) {
                // "DEFAULT_" is eight characters, so DEFAULT_lang becomes the attribute "lang"
                // with the constant's value.
                String attribute = defaultFields[i].getName().substring( 8 );
                // The field is read statically, so it must be a static String; a non-String
                // constant throws ClassCastException to the caller.
                String defaultValue = (String)defaultFields[i].get( null );
                
                XMLAttribute attr = new XMLAttribute( attribute );
                attr.setValue( defaultValue );
                
                element.setAttribute( attr );
            }
        }
        
        // Create the object:
        return XMLObjectProxy.createProxiedObject( element, returnType, null );
    }   
    
}
