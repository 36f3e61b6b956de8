/*
 * Keeps objects in one ordered list and also indexes them by key, with any number of objects per
 * key. Every insert updates both the list and the per-key group list, and every replace must
 * change the same object in both. addGrouped places an object right after its group's last member,
 * so objects under one key stay next to each other in list order. Lookup by key, by position and
 * by iteration all read these two structures.
 */
package se.syvilio.tools.xob.internal.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * An object keeper that allow accessing objects both by a key and by index.
 */
public class HashList {
    //
    // Private Members
    //
    
    /**
     * A simple list of all the objects added. 
     * This is where the objects are actually stored and maintained.
     */
    private ArrayList objectList = new ArrayList();

    /**
     * A map with keys and one or several objects per key.
     * The actual objects are not stored here!
     */
    private HashMap map = new HashMap();
    
    //
    // Methods
    //
    
    /**
     * Adds an object and its corresponding key. 
     * 
     * @param key The key to associate with the object.
     * @param obj The object to add.
     */
    public void add(Object key, Object obj) {
        // New objects always go to the end. Adding again under the same key puts one more entry in
        // that key's group.
        this.objectList.add(obj);
        ArrayList mapContent = (ArrayList) this.map.get(key);
        if (mapContent == null) {
            mapContent = new ArrayList();
        }
        mapContent.add(obj);
        // The put matters only for a new group; for an existing key it stores the same list again.
        this.map.put(key, mapContent);    
    }
    
    /**
     * Adds a grouped object. The object is added to the same key as earlier added objects and
     * placed directly after the last of them.
     * 
     * @param key The key of the group to add the object to.
     * @param obj The object to add to the specified group.
     */
    public void addGrouped(Object key, Object obj) {
        // An unknown key behaves exactly like add.
        if (this.map.get(key) == null) {
            add(key, obj);
        }
        else {
            ArrayList mapContent = (ArrayList) this.map.get(key);
            // Groups are never empty, because they are created with one object. Example:
            // add(a,x1), add(b,y1), addGrouped(a,x2) gives the order [x1, x2, y1].
            Object lastObjOfKey = mapContent.get(mapContent.size() - 1);
            int insertIx = lastIndexOfSame(lastObjOfKey);
            this.objectList.add(insertIx + 1, obj);
            mapContent.add(obj);
        }
    }
    
    /**
     * Replaces the object stored under the specified key. If nothing is stored under the key
     * yet the object is added.
     * 
     * @param key The key to find the object to replace.
     * @param obj The new object.
     * 
     * @throws TooManyObjectsException If several objects are stored under the key.
     */
    public void replace(Object key, Object obj) throws TooManyObjectsException {
        ArrayList mapContent = (ArrayList) this.map.get(key);
        if (mapContent != null) {
            // A key filled by repeated add or addGrouped calls has more than one entry and throws
            // here, with nothing changed.
            if (mapContent.size() != 1)
                throw new TooManyObjectsException("You cannot replace a key with more than one entry!");
            Object old = mapContent.get(0);
            int ix = lastIndexOfSame(old);
            this.objectList.set(ix, obj);
            mapContent.set(0, obj);
        }
        else {
            add(key, obj);
        }
    }
    
    /**
     * Same as replace(Object, Object).
     * 
     * @param key The key to find the object to replace.
     * @param obj The new object.
     * 
     * @throws TooManyObjectsException If several objects are stored under the key.
     */
    public void set(Object key, Object obj) throws TooManyObjectsException {
        replace(key, obj);
    }
    
    /**
     * Returns one or several objects having the specified key.
     * 
     * @param key The key of the objects to get.
     */
    public List get(Object key) {
        // Returns the map's own list, or null for an unknown key. Adding to that list changes the
        // group without touching the ordered list.
        return (List) this.map.get(key);
    }
    
    /**
     * Returns a single object.
     * 
     * @param key The key of the object to get.
     * 
     * @throws TooManyObjectsException If several objects is stored under the same key.
     */
    public Object getObject(Object key) throws TooManyObjectsException {
        // Returns null for an unknown key and throws when the group holds two or more objects.
        List list = get(key);
        Object ret = null;
        if (list != null) {
            if (list.size() != 1)
                throw new TooManyObjectsException("You cannot do a getObject() on a key with more than one entry!");
            ret = list.get(0);
        }
        return ret;

    }
    
    /**
     * Returns an object at the specified index.
     * 
     * @param i The index of the object to get.
     */
    public Object get(int i) {
        // Positions follow insertion order as shifted by addGrouped. An index out of range throws
        // IndexOutOfBoundsException.
        return this.objectList.get(i);
    }
    
    /**
     * Returns the index of this very object in the objectList, not of an equal one, or -1.
     * 
     * @param obj The object to find.
     */
    private int lastIndexOfSame(Object obj) {
        int ix = this.objectList.size() - 1;
        while (ix >= 0 && this.objectList.get(ix) != obj)
            ix--;
        return ix;
    }
    
    /**
     * Returns an Iterator of all objects of the objectList.
     */
    public Iterator iterator() {
        // Iterates in list order, grouped objects next to each other.
        return this.objectList.iterator();
    }
    
    /**
     * Returns a copy of the internal objectList with added objects.
     */
    public List getAllEntries() {
        // A shallow copy, so changes to the returned list do not reach this HashList.
        return new ArrayList(this.objectList);
    }
}
