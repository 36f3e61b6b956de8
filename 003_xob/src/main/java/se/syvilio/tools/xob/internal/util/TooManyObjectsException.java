/*
 * A checked exception thrown when a single-object operation meets a key holding several objects,
 * so callers must handle it.
 */
package se.syvilio.tools.xob.internal.util;

/**
 * Thrown to indicate that there is more than one object under a specified key.
 */
public class TooManyObjectsException extends Exception {
    /**
     * Creates a new TooManyObjectsException.
     * 
     * @param msg Describes the problem.
     */
    public TooManyObjectsException(String msg) {
        super(msg);
    }
}
