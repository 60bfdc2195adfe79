/*
 * Turns one array element into its JSON text. Null gives null, any other non-string goes through
 * its own toString, and a string is quoted with escapes that JsonTokener reads back to the same
 * text.
 */
package unnamed;

/**
 * The JSON text of a value, for JsonArray's toString.
 */
public final class JsonUtil
{
    public static String valueToString(final Object value) {
        if (value == null) {
            return "null";
        }
        // Numbers, booleans and nested arrays print through toString, so a nested JsonArray
        // appears as its own JSON text, e.g. [true].
        if (!(value instanceof String)) {
            return value.toString();
        }
        final String s = (String) value;
        final StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\b': sb.append("\\b"); break;
                case '\t': sb.append("\\t"); break;
                case '\n': sb.append("\\n"); break;
                case '\f': sb.append("\\f"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < ' ') {
                        final String hex = Integer.toHexString(c);
                        sb.append("\\u").append("0000".substring(hex.length())).append(hex);
                    }
                    else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }
}
