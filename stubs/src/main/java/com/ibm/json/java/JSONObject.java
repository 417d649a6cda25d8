/*
 * Stand-in for the JSON library's object: a map, kept in insertion order, that prints itself as
 * JSON and parses JSON text (objects, arrays, strings, numbers, true, false, null).
 */
package com.ibm.json.java;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

/**
 * This stub extends LinkedHashMap, so serialize writes keys in insertion order. The library's
 * JSONObject extends HashMap and gives no key order.
 */
public class JSONObject extends java.util.LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return serialize(this);
    }

    /** Reads one JSON object from the reader. */
    public static JSONObject parse(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        for (int n; (n = reader.read(buffer)) > 0;) {
            text.append(buffer, 0, n);
        }
        Parser parser = new Parser(text.toString());
        Object value = parser.value();
        parser.skipSpace();
        if (!(value instanceof JSONObject) || parser.pos != parser.text.length()) {
            throw new IOException("not a JSON object");
        }
        return (JSONObject) value;
    }

    static String serialize(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(quote(String.valueOf(entry.getKey())));
                out.append(':').append(serialize(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object element : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(serialize(element));
            }
            return out.append(']').toString();
        }
        if (value == null || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return quote(value.toString());
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static class Parser {
        final String text;
        int pos;

        Parser(String text) {
            this.text = text;
        }

        void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        IOException error(String what) {
            return new IOException(what + " at offset " + pos);
        }

        void expect(char c) throws IOException {
            skipSpace();
            if (pos >= text.length() || text.charAt(pos) != c) {
                throw error("expected '" + c + "'");
            }
            pos++;
        }

        boolean next(char c) {
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        Object value() throws IOException {
            skipSpace();
            if (pos >= text.length()) {
                throw error("unexpected end");
            }
            char c = text.charAt(pos);
            if (c == '{') {
                pos++;
                JSONObject object = new JSONObject();
                if (!next('}')) {
                    do {
                        skipSpace();
                        String key = string();
                        expect(':');
                        object.put(key, value());
                    } while (next(','));
                    expect('}');
                }
                return object;
            }
            if (c == '[') {
                pos++;
                JSONArray array = new JSONArray();
                if (!next(']')) {
                    do {
                        array.add(value());
                    } while (next(','));
                    expect(']');
                }
                return array;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (text.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            String number = text.substring(start, pos);
            try {
                if (number.matches("-?\\d+")) {
                    return Long.valueOf(number);
                }
                return Double.valueOf(number);
            } catch (NumberFormatException e) {
                throw error("bad value");
            }
        }

        String string() throws IOException {
            if (pos >= text.length() || text.charAt(pos) != '"') {
                throw error("expected a string");
            }
            StringBuilder out = new StringBuilder();
            for (pos++; pos < text.length(); pos++) {
                char c = text.charAt(pos);
                if (c == '"') {
                    pos++;
                    return out.toString();
                }
                if (c == '\\' && ++pos < text.length()) {
                    c = text.charAt(pos);
                    if (c == 'u') {
                        out.append((char) Integer.parseInt(text.substring(pos + 1, pos + 5), 16));
                        pos += 4;
                        continue;
                    }
                    int escape = "bfnrt".indexOf(c);
                    c = escape >= 0 ? "\b\f\n\r\t".charAt(escape) : c;
                }
                out.append(c);
            }
            throw error("unterminated string");
        }
    }
}
