package se.syvilio.tools.xob.internal;

/**
 * <p>This is an interface implemented by the factory proxies created by
 * {@link se.syvilio.tools.xob.internal.XMLFactoryProxy}.
 * Its purpose is to allow access to the XMLFactoryProxy.</p>
 */
public interface XMLFactoryObject {

    /**
     * <p> Returns the XMLFactoryProxy handling this factory.</p>
     */
    public Object getFactoryProxy();
}
