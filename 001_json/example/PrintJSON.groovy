/*
 * Example: a subclass of AbstractJSONReader whose hooks print what they read from the JSON text
 * given as the only argument. Nested values are read by calling parse() again, so values are
 * objects, lists and strings, as the library reads them. Run from the project root after the build:
 *   java -cp "001_json/target/classes:001_json/target/lib/*" groovy.ui.GroovyMain 001_json/example/PrintJSON.groovy '{"a":"b"}'
 */
import java.nio.charset.StandardCharsets

import se.syvilio.tools.json.AbstractJSONReader
import se.syvilio.tools.json.JSONException

class PrintingJSONReader extends AbstractJSONReader {

    PrintingJSONReader(InputStream is) {
        super(is)
    }

    public void parseObject() {
        println 'object {'
        char chr = next()
        while (chr == ('"' as char)) {
            println "key: ${readUntil('"' as char)}"
            next() // the colon
            parse()
            chr = next()
            if (chr == (',' as char)) {
                chr = next()
            }
        }
        if (chr != ('}' as char)) {
            throw new JSONException("Bad input! '${chr}'")
        }
        println '}'
    }

    public void parseList() {
        println 'list ['
        char chr = next()
        while (chr != (']' as char)) {
            parseReader.unread((int) chr)
            parse()
            chr = next()
            if (chr == (',' as char)) {
                chr = next()
            }
        }
        println ']'
    }

    public void parseString() {
        println "string: ${readUntil('"' as char)}"
    }

    /**
     * Returns the next non whitespace character.
     */
    private char next() {
        skipWhitespace()
        readChar()
    }
}

if (args.length != 1) {
    System.err.println 'usage: PrintJSON.groovy <json text>'
    System.exit(1)
}
try {
    new PrintingJSONReader(new ByteArrayInputStream(args[0].getBytes(StandardCharsets.UTF_8)))
}
catch (JSONException e) {
    println "JSONException: ${e.message}"
}
