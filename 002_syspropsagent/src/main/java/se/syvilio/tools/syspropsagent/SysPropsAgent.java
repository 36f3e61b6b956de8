package se.syvilio.tools.syspropsagent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Java agent with a static premain(String agentArgs) entry point. This agent pushes
 * system properties from a properties file specified by the agent argument
 * "props:&lt;path to properties file&gt;".
 */
public class SysPropsAgent {

    //
    // Static Methods
    //

    /**
     * Entry point called by system.
     *
     * @param agentArgs Where to find the file, as "props:&lt;path to properties file&gt;".
     */
    public static void premain(String agentArgs) {
        File propsFile = null;
        if (agentArgs != null) {
            // Split at the first ':' only, so the path itself may hold ':' (such as a drive letter).
            String[] parts = agentArgs.split(":", 2);
            if (parts.length < 2) {
                fail("Bad parameter! You must specify 'props:<path to properties file>'!");
            }
            if (parts.length > 2) {
                fail("Bad parameter! Too many ':'! You should only specify 'props:<path to properties file>'!");
            }
            if (parts[0].toLowerCase().equals("props")) {
                propsFile = new File(parts[1]);
            }
            else {
                fail("Bad property: '" + parts[0] + "'! Requires 'props:<path to properties file>' parameter!");
            }
        }
        else {
            fail("You must specify 'props:<path to properties file>'!");
        }

        // Reached only with propsFile set, since every other branch above throws through fail().
        if (!propsFile.exists()) {
            fail("Property file does not exist! [" + propsFile + "]");
        }

        FileInputStream propsStream = null;
        try {
            propsStream = new FileInputStream(propsFile);

            Properties props = new Properties();
            props.load(propsStream);

            // stringPropertyNames() skips entries whose key or value is not a String; a key
            // already set as a system property is overwritten.
            for (String property : props.stringPropertyNames()) {
                System.setProperty(property, props.getProperty(property));
            }
        }
        catch (IOException ioe) {
            // A read failure surfaces as IllegalArgumentException, the same type fail() throws, so
            // the JVM aborts startup just as it does for a bad argument.
            throw new IllegalArgumentException("Problems reading properties file! '" + propsFile + "' [" + ioe.getMessage() + "]");
        }
        finally {
            if (propsStream != null) {
                try {
                    propsStream.close();
                }
                catch (IOException ioe) {
                    // A close failure only warns, because the properties have already been applied
                    // by then.
                    System.err.println("WARNING: Failed to close properties file: '" + propsFile + "'");
                }
            }
        }
    }

    private static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
