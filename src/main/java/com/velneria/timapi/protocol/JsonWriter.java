package com.velneria.timapi.protocol;

import java.util.List;

/**
 * A JSON writer serializing trees of {@link JsonNode}s into compact JSON text.
 */
public class JsonWriter {

    /**
     * Writes the serialization of the given root node; its own name is not written.
     *
     * @param root the root node; cannot be {@code null}
     * @return the JSON text
     */
    public String writeJson(JsonNode root) {
        final StringBuilder builder = new StringBuilder();
        // The root's name is never written, since names are only written for members of an object.
        writeValue(root, builder);
        return builder.toString();
    }

    /**
     * Writes the value of a node: a leaf, an object with named members or an array.
     */
    private void writeValue(JsonNode node, StringBuilder builder) {
        // This tests the leaf flag, not the value, so a null leaf prints null while an empty
        // object prints {} and an empty array [].
        if (node.isLeaf()) {
            final Object value = node.getValue();
            // append(Object) writes "null" for a null value, which is the JSON literal.
            if (value instanceof String) {
                writeString((String) value, builder);
            } else {
                // Long, Double, Boolean or null
                builder.append(value);
            }
            return;
        }

        final List<JsonNode> children = node.getChildren();
        builder.append(node.isDictionary() ? '{' : '[');
        for (int i = 0; i < children.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            // Array elements are written without names even if a child carries one.
            if (node.isDictionary()) {
                writeString(children.get(i).getName(), builder);
                builder.append(':');
            }
            writeValue(children.get(i), builder);
        }
        builder.append(node.isDictionary() ? '}' : ']');
    }

    /**
     * Writes a quoted string, escaping quotes, backslashes and control characters.
     */
    private void writeString(String value, StringBuilder builder) {
        builder.append('"');
        for (int i = 0; i < value.length(); i++) {
            final char character = value.charAt(i);
            switch (character) {
                case '"': builder.append("\\\""); break;
                case '\\': builder.append("\\\\"); break;
                case '\n': builder.append("\\n"); break;
                case '\r': builder.append("\\r"); break;
                case '\t': builder.append("\\t"); break;
                case '\b': builder.append("\\b"); break;
                case '\f': builder.append("\\f"); break;
                default: {
                    if (character < 0x20) {
                        builder.append(String.format("\\u%04x", (int) character));
                    } else {
                        builder.append(character);
                    }
                }
            }
        }
        builder.append('"');
    }

}
