/*
 * Checks that the reader skips leading whitespace, consumes the first character and calls the
 * matching hook, whose readUntil returns the text before its closing character. A wrong first
 * character, empty or blank input, and an unclosed string all raise JSONException.
 */
package se.syvilio.tools.json

import static org.junit.jupiter.api.Assertions.assertEquals
import static org.junit.jupiter.api.Assertions.assertThrows

import java.nio.charset.StandardCharsets

import org.junit.jupiter.api.Test

public class AbstractJSONReaderTest {

    /**
     * Records what each hook reads. The hooks run from the super constructor, before any field of
     * this class is initialised, so the record is static.
     */
    static class RecordingReader extends AbstractJSONReader {

        static List<String> read = []

        RecordingReader(String text) {
            super(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)))
        }

        public void parseObject() {
            read << 'object:' + readUntil('}' as char)
        }

        public void parseList() {
            read << 'list:' + readUntil(']' as char)
        }

        public void parseString() {
            read << 'string:' + readUntil('"' as char)
        }
    }

    @Test
    void hooksReadTheirPartAfterLeadingWhitespace() {
        // The record is shared across constructions, so it is cleared before three readers append
        // to it in order.
        RecordingReader.read.clear()
        new RecordingReader(' \n\t\r{"a":"b"}')
        new RecordingReader('  ["x", "y"] ')
        // Non-ASCII text checks that the UTF-8 bytes are read back as the same characters.
        new RecordingReader('"Örjan"')
        assertEquals(['object:"a":"b"', 'list:"x", "y"', 'string:Örjan'], RecordingReader.read)
    }

    @Test
    void badOrEndingInputThrowsJSONException() {
        assertEquals("Bad input! 'x'", assertThrows(JSONException) { new RecordingReader('  x{}') }.message)
        assertEquals('Bad Input!', assertThrows(JSONException) { new RecordingReader('') }.message)
        assertEquals('Bad Input!', assertThrows(JSONException) { new RecordingReader(' \n ') }.message)
        // Input that ends before readUntil finds the closing quote gives the same message as empty
        // input.
        assertEquals('Bad Input!', assertThrows(JSONException) { new RecordingReader('"abc') }.message)
    }
}
