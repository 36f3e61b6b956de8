/*
 * Tests HashList, which keeps keyed objects in one ordered list. addGrouped puts a2 right after
 * a1, while a new key c goes last. replace swaps b1 for b2 in its place. A key holding two objects
 * refuses replace and getObject with TooManyObjectsException.
 */
package se.syvilio.tools.xob.internal.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class HashListTest {

    @Test
    public void groupedObjectsStayTogetherAndGroupsCannotBeReplaced() throws Exception {
        HashList list = new HashList();
        list.add("a", "a1");
        list.add("b", "b1");
        list.addGrouped("a", "a2");
        list.addGrouped("c", "c1");
        list.replace("b", "b2");

        assertEquals(Arrays.asList("a1", "a2", "b2", "c1"), list.getAllEntries());
        assertEquals(Arrays.asList("a1", "a2"), list.get("a"));
        assertEquals("b2", list.getObject("b"));
        assertThrows(TooManyObjectsException.class, () -> list.replace("a", "a3"));
        assertThrows(TooManyObjectsException.class, () -> list.getObject("a"));
    }
}
