/*
 * Reads one JSON document from a UTF-8 byte stream as soon as it is constructed, passing control
 * to an overridable hook chosen by the first non-whitespace character. All reads go through a
 * one-character pushback reader wrapped around this reader, so skipWhitespace can look ahead and
 * unread. Running out of input where a character is expected throws JSONException.
 */
package se.syvilio.tools.json

import java.io.InputStream
import java.nio.charset.StandardCharsets

import se.syvilio.lic.annotation.Apache_Software_License_2_0
import se.syvilio.lic.annotation.SourceAvailableAt

@Apache_Software_License_2_0
@SourceAvailableAt(
value = "https://source.example/project/")
public abstract class AbstractJSONReader extends InputStreamReader {

    protected PushbackReader parseReader

    protected done = false

    //
    // Constructors
    //

    public AbstractJSONReader(InputStream is) {
        super(is, StandardCharsets.UTF_8)
        this.parseReader = new PushbackReader(this)
        // Parsing runs inside the constructor, so subclass overrides of the hooks run before the
        // subclass's own field initializers and constructor body.
        parse()
    }

    //
    // Methods
    //

    /**
     * Parses the json stream, and creates internal model of it.
     */
    protected void parse() {
        skipWhitespace()

        // This reads the character that skipWhitespace pushed back, so the hooks start just after
        // the opening bracket or quote.
        char chr = readChar()
        switch (chr) {
            case '{' :
                parseObject()
                break
            case '[' :
                parseList()
                break
            case '"' :
                parseString()
                break
            default:
                throw new JSONException("Bad input! '${chr}'")
        }
    }

    protected char readChar() {
        char[] buffer = new char[1]
        int rc = parseReader.read(buffer)
        // At end of stream read returns -1, so truncated input throws here.
        if (rc != 1) {
            throw new JSONException("Bad Input!")
        }
        buffer[0]
    }

    /**
     * Returns the text before delim and drops delim itself; for input abc" with delim '"' it
     * returns abc.
     */
    protected String readUntil(char delim) {
        StringBuilder sb = new StringBuilder()
        boolean done = false
        while (!done) {
            char chr = readChar()
            if (chr == delim) {
                done = true
            }
            else {
                sb.append(chr)
            }
        }
        sb
    }

    /**
     * Skips whitespace and pushes the first non whitespace character back onto the reader.
     */
    protected void skipWhitespace() {
        char chr = readChar()
        while (chr == ' ' || chr == '\n' || chr == '\t' || chr == '\r') {
            chr = readChar()
        }
        char[] unreadChar = new char[1]
        unreadChar[0] = chr
        parseReader.unread(unreadChar)
    }

    public void parseObject() {}

    public void parseList() {}

    public void parseString() {}

    public void parseValue() {}
}
