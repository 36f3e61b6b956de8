/*
 * Wraps another iterator, passing hasNext() and next() straight through and refusing removal. The
 * wrapped collection can be traversed through it but not changed.
 */
package se.syvilio.tools.xob.internal.util;

import java.util.Iterator;

/**
 * Wraps a non read only Iterator to make it read only.
 */
public class ReadOnlyIterator implements Iterator {
    //
    // Private Members
    //
    
    /** The real read/write iterator to wrap. */
    private Iterator origIterator = null;
    
    //
    // Constructors
    //
    
    /**
     * Creates a new ReadOnlyIterator.
     * 
     * @param origIterator The iterator to wrap.
     */
    public ReadOnlyIterator(Iterator origIterator) {
        this.origIterator = origIterator;
    }
    
    //
    // Methods
    //
    
    /**
     * Tells if there are more entries in the iterator.
     */
    public boolean hasNext() {
        return this.origIterator.hasNext();
    }
    
    /**
     * Gets the next entry.
     */
    public Object next() {
        return this.origIterator.next();
    }
    
    /**
     * This will produce a runtime exception when called!
     */
    public void remove() {
        // Always throws, so no element of the wrapped collection can be removed through this
        // wrapper.
        throw new RuntimeException("This Iterator is readonly, remove() is not supported!");
    }
}
