// Stands in for org.json:json's XML converter, written over Android's own org.json classes (the served jar's XML needs JSONTokener(Reader) and JSONObject.stringToValue, which Android's org.json lacks).
package org.json;

import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * XML text to JSONObject and back, in org.json's mapping: an element with only text becomes its
 * value, attributes and child elements become keys, repeated names become arrays, text beside
 * attributes or children goes under "content", and an empty element becomes "". Text outside any
 * element, such as a JSON document, is skipped, so it converts to an empty object.
 */
public class XML {

    private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][-+]?\\d+)?");

    public static JSONObject toJSONObject(String string) throws JSONException {
        return toJSONObject(string, false);
    }

    /**
     * keepStrings leaves every value a string; otherwise true, false, null and numbers are typed.
     */
    public static JSONObject toJSONObject(String string, boolean keepStrings) throws JSONException {
        JSONObject result = new JSONObject();
        Parser parser = new Parser(string, keepStrings);
        while (parser.skipTo('<')) {
            parser.element(result);
        }
        return result;
    }

    public static String toString(Object object) throws JSONException {
        return toString(object, null);
    }

    public static String toString(Object object, String tagName) throws JSONException {
        StringBuilder sb = new StringBuilder();
        if (object instanceof JSONObject) {
            if (tagName != null) {
                sb.append('<').append(tagName).append('>');
            }
            JSONObject jo = (JSONObject) object;
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jo.opt(key);
                if ("content".equals(key)) {
                    if (value instanceof JSONArray) {
                        JSONArray ja = (JSONArray) value;
                        for (int i = 0; i < ja.length(); i++) {
                            sb.append(i > 0 ? "\n" : "").append(escape(String.valueOf(ja.opt(i))));
                        }
                    } else {
                        sb.append(escape(String.valueOf(value)));
                    }
                } else if (value instanceof JSONArray) {
                    JSONArray ja = (JSONArray) value;
                    for (int i = 0; i < ja.length(); i++) {
                        Object item = ja.opt(i);
                        sb.append(item instanceof JSONArray ? "<" + key + ">" + toString(item, null) + "</" + key + ">"
                                : toString(item, key));
                    }
                } else if ("".equals(value) || value == JSONObject.NULL || value == null) {
                    sb.append('<').append(key).append("/>");
                } else {
                    sb.append(toString(value, key));
                }
            }
            if (tagName != null) {
                sb.append("</").append(tagName).append('>');
            }
            return sb.toString();
        }
        if (object instanceof JSONArray) {
            JSONArray ja = (JSONArray) object;
            for (int i = 0; i < ja.length(); i++) {
                sb.append(toString(ja.opt(i), tagName == null ? "array" : tagName));
            }
            return sb.toString();
        }
        String text = object == null || object == JSONObject.NULL ? "null" : escape(object.toString());
        return tagName == null ? "\"" + text + "\"" : text.isEmpty() ? "<" + tagName + "/>" : "<" + tagName + ">" + text + "</" + tagName + ">";
    }

    private static String escape(String string) {
        return string.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Only these five named entities are decoded here. org.json's XML converter also decodes
     * numeric character references such as &#65; in element text, which this stub leaves as
     * written.
     */
    static String unescape(String string) {
        return string.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static Object value(String string, boolean keepStrings) {
        if (keepStrings) {
            return string;
        }
        if ("true".equalsIgnoreCase(string)) {
            return Boolean.TRUE;
        } else if ("false".equalsIgnoreCase(string)) {
            return Boolean.FALSE;
        } else if ("null".equalsIgnoreCase(string)) {
            return JSONObject.NULL;
        } else if (NUMBER.matcher(string).matches()) {
            if (string.contains(".") || string.contains("e") || string.contains("E")) {
                return Double.valueOf(string);
            }
            long number = Long.parseLong(string);
            return number == (int) number ? Integer.valueOf((int) number) : Long.valueOf(number);
        }
        return string;
    }

    /** A cursor over the XML text. */
    private static final class Parser {
        private final String s;
        private final boolean keepStrings;
        private int pos;

        Parser(String s, boolean keepStrings) {
            this.s = s;
            this.keepStrings = keepStrings;
        }

        boolean skipTo(char c) {
            int i = s.indexOf(c, pos);
            pos = i < 0 ? s.length() : i;
            return i >= 0;
        }

        private void expect(String token) throws JSONException {
            int i = s.indexOf(token, pos);
            if (i < 0) {
                throw new JSONException("Unclosed " + token + " at " + pos);
            }
            pos = i + token.length();
        }

        private String name() {
            int start = pos;
            while (pos < s.length() && !Character.isWhitespace(s.charAt(pos)) && "/>=".indexOf(s.charAt(pos)) < 0) {
                pos++;
            }
            return s.substring(start, pos);
        }

        private void skipSpace() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        /** Parses the markup at pos (a '<') and puts an element into parent. */
        void element(JSONObject parent) throws JSONException {
            if (s.startsWith("<?", pos)) {
                expect("?>");
                return;
            } else if (s.startsWith("<!--", pos)) {
                expect("-->");
                return;
            } else if (s.startsWith("<!", pos)) {
                // A declaration ends at its first '>' in this stub, so a DOCTYPE with an internal
                // subset of <!ENTITY ...> lines ends early. org.json counts nested angle brackets
                // to find where the declaration closes.
                expect(">");
                return;
            } else if (s.startsWith("</", pos)) {
                throw new JSONException("Mismatched close tag at " + pos);
            }
            pos++;
            String tag = name();
            if (tag.isEmpty()) {
                throw new JSONException("Misshaped element at " + pos);
            }
            JSONObject element = new JSONObject();
            while (true) {
                skipSpace();
                if (pos >= s.length()) {
                    throw new JSONException("Misshaped tag " + tag);
                }
                char c = s.charAt(pos);
                if (c == '/' && s.startsWith("/>", pos)) {
                    pos += 2;
                    parent.accumulate(tag, element.length() > 0 ? element : "");
                    return;
                } else if (c == '>') {
                    pos++;
                    break;
                }
                String attribute = name();
                skipSpace();
                String attributeValue = "";
                if (pos < s.length() && s.charAt(pos) == '=') {
                    pos++;
                    skipSpace();
                    char quote = s.charAt(pos);
                    int end = s.indexOf(quote, pos + 1);
                    // An unquoted attribute value is an error in this stub, whereas org.json reads
                    // it as a bare token.
                    if ((quote != '"' && quote != '\'') || end < 0) {
                        throw new JSONException("Misshaped attribute " + attribute);
                    }
                    attributeValue = unescape(s.substring(pos + 1, end));
                    pos = end + 1;
                }
                element.accumulate(attribute, value(attributeValue, keepStrings));
            }
            StringBuilder text = new StringBuilder();
            while (true) {
                int next = s.indexOf('<', pos);
                if (next < 0) {
                    throw new JSONException("Unclosed tag " + tag);
                }
                // All text of the element, CDATA included, is joined into one string and trimmed
                // once, so text split by child elements gives a single content value. org.json
                // accumulates each text run and each CDATA section separately, which gives a
                // content array when there are several.
                text.append(unescape(s.substring(pos, next)));
                pos = next;
                if (s.startsWith("<![CDATA[", pos)) {
                    int end = s.indexOf("]]>", pos);
                    if (end < 0) {
                        throw new JSONException("Unclosed CDATA");
                    }
                    text.append(s, pos + 9, end);
                    pos = end + 3;
                } else if (s.startsWith("</", pos)) {
                    pos += 2;
                    String close = name();
                    if (!close.equals(tag)) {
                        throw new JSONException("Mismatched " + tag + " and " + close);
                    }
                    expect(">");
                    String content = text.toString().trim();
                    if (element.length() == 0) {
                        parent.accumulate(tag, content.isEmpty() ? "" : value(content, keepStrings));
                    } else {
                        if (!content.isEmpty()) {
                            element.accumulate("content", value(content, keepStrings));
                        }
                        parent.accumulate(tag, element);
                    }
                    return;
                } else {
                    element(element);
                }
            }
        }
    }
}
