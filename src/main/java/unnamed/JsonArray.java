/*
 * Ordered list of JSON values kept in a Vector, parsed from a JsonTokener or a string, read back
 * by index as strings and written out again as JSON text. The parser accepts ',' or ';' as
 * separators, records a null for an empty slot, and lets a separator stand just before ']'.
 */
package unnamed;

import java.util.Vector;

public final class JsonArray
{
    private Vector values;
    
    public JsonArray() {
        this.values = new Vector();
    }
    
    public JsonArray(final JsonTokener jsonTokener) throws JsonException {
        this();
        if (jsonTokener.nextClean() != '[') {
            throw jsonTokener.syntaxError("A JSONArray text must start with '['");
        }
        // An immediate ']' leaves the array empty; otherwise the character is pushed back for the
        // element loop.
        if (jsonTokener.nextClean() == ']') {
            return;
        }
        jsonTokener.back();
        while (true) {
            // A ',' where a value should be records a null element and is pushed back so the
            // switch below consumes it as the separator. Example: "[1,,2]" yields 1, null, 2.
            if (jsonTokener.nextClean() == ',') {
                jsonTokener.back();
                this.values.addElement(null);
            }
            else {
                jsonTokener.back();
                this.values.addElement(jsonTokener.nextValue());
            }
            switch (jsonTokener.nextClean()) {
                case ',':
                case ';': {
                    // A separator directly before ']' ends the array, so "[1,]" has one element.
                    if (jsonTokener.nextClean() == ']') {
                        return;
                    }
                    jsonTokener.back();
                    continue;
                }
                case ']': {
                    break;
                }
                default: {
                    throw jsonTokener.syntaxError("Expected a ',' or ']'");
                }
            }
            return;
        }
    }
    
    public JsonArray(final String s) throws JsonException {
        this(new JsonTokener(s));
    }
    
    public final String getString(final int index) throws JsonException {
        // An out-of-range index and a null element both throw the same not-found error.
        final Object element = (index >= 0 && index < this.values.size()) ? this.values.elementAt(index) : null;
        if (element == null) {
            throw new JsonException(new StringBuffer().append("JSONArray[").append(index).append("] not found.").toString());
        }
        return element.toString();
    }
    
    private String join(final String str) throws JsonException {
        final int size = this.values.size();
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; ++i) {
            if (i > 0) {
                sb.append(str);
            }
            // Each element is written by JsonUtil.valueToString, with str between neighbours.
            sb.append(JsonUtil.valueToString(this.values.elementAt(i)));
        }
        return sb.toString();
    }
    
    public final int length() {
        return this.values.size();
    }
    
    public final String toString() {
        try {
            return new StringBuffer().append('[').append(this.join(",")).append(']').toString();
        }
        catch (Exception ex) {
            return null;
        }
    }
}
