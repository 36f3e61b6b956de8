/*
 * Checks that SysPropsAgent.premain takes an agent argument of the form key:path, loads the named
 * properties file and sets each entry as a JVM system property. It also checks that a null or
 * malformed argument, an unknown key or a missing file each raise IllegalArgumentException with a
 * telling message.
 */
package se.syvilio.tools.syspropsagent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SysPropsAgentTest {

    @Test
    public void premainSetsThePropertiesOfTheFile(@TempDir Path dir) throws Exception {
        File file = dir.resolve("agent.properties").toFile();
        // The value "two words" checks that a value containing a space is kept whole.
        Files.write(file.toPath(), "agent.test.one=1\nagent.test.two=two words\n".getBytes(StandardCharsets.ISO_8859_1));

        SysPropsAgent.premain("PROPS:" + file.getPath());

        assertEquals("1", System.getProperty("agent.test.one"));
        assertEquals("two words", System.getProperty("agent.test.two"));

        // The directory "c:d" puts a colon inside the path, so premain must take everything after
        // the key as the path. On file systems that forbid colons in names, createDirectory fails
        // here.
        File colonFile = Files.createDirectory(dir.resolve("c:d")).resolve("agent.properties").toFile();
        Files.write(colonFile.toPath(), "agent.test.colon=yes\n".getBytes(StandardCharsets.ISO_8859_1));
        // The lower-case "props" key is accepted as well as "PROPS", so the key is matched without
        // regard to case.
        SysPropsAgent.premain("props:" + colonFile.getPath());
        assertEquals("yes", System.getProperty("agent.test.colon"));
    }

    @Test
    public void badArgumentsAndMissingFileFail(@TempDir Path dir) {
        assertFails(null, "You must specify");
        assertFails("props", "Bad parameter! You must specify");
        // An unknown key such as "file" is rejected by name before any file is looked at.
        assertFails("file:" + dir.resolve("x.properties"), "Bad property: 'file'");
        assertFails("props:" + dir.resolve("missing.properties"), "Property file does not exist!");
    }

    /**
     * Runs premain with the given argument and requires an IllegalArgumentException whose message
     * contains the fragment. The actual message is the failure text, so a mismatch shows what was
     * thrown.
     */
    private static void assertFails(String agentArgs, String message) {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> SysPropsAgent.premain(agentArgs));
        assertTrue(e.getMessage().contains(message), e.getMessage());
    }
}
