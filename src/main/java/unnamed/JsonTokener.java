package unnamed;

/**
 * Reads JSON text for JsonArray. nextClean() returns the next character that is not white space
 * and moves past it (0 at the end); back() steps back one character, so the next read sees it
 * again.
 */
public final class JsonTokener
{
    private String text;
    /**
     * May pass the end of text; next() then returns 0.
     */
    private int index;
    
    public JsonTokener(final String text) {
        this.text = text;
    }
    
    public final char nextClean() {
        char c;
        // Spaces and control characters are skipped. A 0 char, whether real or from the end of
        // text, stops the loop.
        do {
            c = this.next();
        } while (c != 0 && c <= ' ');
        return c;
    }
    
    public final void back() {
        --this.index;
    }
    
    /**
     * A quoted string, a nested array, or a bare word up to the next ',', ']', ';' or white space:
     * true, false and null, a number, or else the word's text.
     */
    public final Object nextValue() throws JsonException {
        char c = this.nextClean();
        if (c == '"') {
            return this.nextString();
        }
        if (c == '[') {
            // Stepping back lets JsonArray's constructor read the '[' itself.
            this.back();
            return new JsonArray(this);
        }
        if (c == '{') {
            throw this.syntaxError("JSON objects are not supported");
        }
        final StringBuffer sb = new StringBuffer();
        // The word also ends at the end of text, because the 0 returned there is below ' '.
        while (c > ' ' && ",];".indexOf(c) < 0) {
            sb.append(c);
            c = this.next();
        }
        // Steps back over the stopping char, so the caller sees the ',' or ']'.
        this.back();
        final String word = sb.toString();
        if (word.length() == 0) {
            throw this.syntaxError("Missing value");
        }
        if (word.equals("true")) {
            return Boolean.TRUE;
        }
        if (word.equals("false")) {
            return Boolean.FALSE;
        }
        if (word.equals("null")) {
            return null;
        }
        // Integer is tried before Double: "12" gives Integer 12, while "1.5" and "3000000000" give
        // Double. A digit-led word that fits neither comes back as text.
        if ((word.charAt(0) >= '0' && word.charAt(0) <= '9') || word.charAt(0) == '-') {
            try {
                return Integer.valueOf(word);
            }
            catch (NumberFormatException ex) {}
            try {
                return Double.valueOf(word);
            }
            catch (NumberFormatException ex) {}
        }
        return word;
    }
    
    public final JsonException syntaxError(final String message) {
        // The index points past the last character read.
        return new JsonException(new StringBuffer().append(message).append(" at character ").append(this.index).toString());
    }
    
    /**
     * The next character, or 0 past the end; the index moves on either way, so that back()
     * always undoes one read.
     */
    private char next() {
        final char c = (this.index < this.text.length()) ? this.text.charAt(this.index) : 0;
        ++this.index;
        return c;
    }
    
    private String nextString() throws JsonException {
        final StringBuffer sb = new StringBuffer();
        while (true) {
            char c = this.next();
            if (c == 0) {
                throw this.syntaxError("Unterminated string");
            }
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\') {
                c = this.next();
                switch (c) {
                    case 'b': sb.append('\b'); break;
                    case 't': sb.append('\t'); break;
                    case 'n': sb.append('\n'); break;
                    case 'f': sb.append('\f'); break;
                    case 'r': sb.append('\r'); break;
                    case 'u':
                        try {
                            sb.append((char) Integer.parseInt(this.text.substring(this.index, this.index + 4), 16));
                        }
                        catch (Exception ex) {
                            throw this.syntaxError("Illegal escape");
                        }
                        this.index += 4;
                        break;
                    case '"':
                    case '\\':
                    case '/':
                        sb.append(c);
                        break;
                    default:
                        throw this.syntaxError("Illegal escape");
                }
            }
            else {
                sb.append(c);
            }
        }
    }
}
