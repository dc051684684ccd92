package com.velneria.timapi.protocol;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A JSON reader building a tree of {@link JsonNode}s with org.json. Member order is kept,
 * integers become Long and fractions Double.
 */
public class JsonReader {

    /**
     * Parses one JSON text.
     *
     * @param json the JSON text; cannot be {@code null}
     * @return the root node, named ""
     * @throws IllegalArgumentException if the text is not valid JSON
     */
    public JsonNode readJson(String json) {
        try {
            // nextValue reads one value; an empty or malformed text throws JSONException, rethrown
            // as IllegalArgumentException.
            return toNode("", new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Malformed JSON: " + e.getMessage(), e);
        }
    }

    /**
     * Converts one parsed org.json value into a node.
     */
    private JsonNode toNode(String name, Object value) {
        if (value instanceof JSONObject) {
            final JSONObject object = (JSONObject) value;
            final JsonNode node = new JsonNode(name);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                node.getChildren().add(toNode(key, object.opt(key)));
            }
            return node;
        }
        if (value instanceof JSONArray) {
            final JSONArray array = (JSONArray) value;
            final JsonNode node = new JsonNode(name);
            node.setIsDictionary(false);
            for (int i = 0; i < array.length(); i++) {
                // Array elements get the name "" so they match no member lookup and are written
                // without names.
                node.getChildren().add(toNode("", array.opt(i)));
            }
            return node;
        }
        // JSON null arrives as the JSONObject.NULL sentinel, not as Java null, and becomes a leaf
        // holding null.
        if (value == JSONObject.NULL) {
            return new JsonNode(name, null);
        }
        // org.json gives Integer for small integers
        if (value instanceof Integer) {
            // Widening keeps every small integer a Long, so 42 is read back as 42L.
            return new JsonNode(name, Long.valueOf((Integer) value));
        }
        return new JsonNode(name, value);
    }

}
