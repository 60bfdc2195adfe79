/*
 * Checks that JsonArray reads and prints quoted strings with escapes, nested arrays, empty slots
 * as null, a trailing comma that adds nothing, semicolons as separators, and bare words and
 * numbers. Also checks that malformed text, empty elements and out-of-range elements throw
 * JsonException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonArrayTest {

    @Test
    public void readsAndPrintsAnArray() throws Exception {
        JsonArray array = new JsonArray("[\"a\", 2, [true], , \"q\\\"\\u0041\"]");
        assertEquals(5, array.length());
        assertEquals("a", array.getString(0));
        // getString of a nested array gives that array's JSON text.
        assertEquals("[true]", array.getString(2));
        assertEquals("[\"a\",2,[true],null,\"q\\\"A\"]", array.toString());
        assertEquals("[]", new JsonArray(" [ ] ").toString());
        assertEquals("[null,\"a\"]", new JsonArray("[,\"a\"]").toString());
        assertEquals("[1]", new JsonArray("[1,]").toString());
        assertEquals("[\"a\",\"b\",-1.5,\"word\"]", new JsonArray("[\"a\";\"b\";-1.5;word]").toString());
    }

    @Test
    public void rejectsMissingElementsAndMalformedText() throws Exception {
        // Index 1 is an empty slot, 2 an explicit null and 9 out of range, and getString throws on
        // each of them.
        JsonArray array = new JsonArray("[1,,null]");
        for (int index : new int[] {1, 2, 9}) {
            try {
                array.getString(index);
                fail("element " + index);
            } catch (JsonException expected) {
            }
        }
        for (String text : new String[] {"1]", "[1 2]", "[1", "[", "[\"a]", "[{}]"}) {
            try {
                new JsonArray(text);
                fail(text);
            } catch (JsonException expected) {
                // Every syntax error ends with its character position, as JsonTokener.syntaxError
                // builds it.
                assertTrue(expected.getMessage(), expected.getMessage().matches(".* at character \\d+"));
            }
        }
    }
}
