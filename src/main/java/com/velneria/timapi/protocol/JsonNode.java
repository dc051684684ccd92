package com.velneria.timapi.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * One named JSON value. A leaf holds a String, Long, Double, Boolean or {@code null}; an object
 * (dictionary) or array holds its members or elements as children. Array elements and the root
 * are named "".
 */
public class JsonNode {

    /** The member name, "" for the root and array elements */
    private final String m_Name;

    /** The leaf value */
    private final Object m_Value;

    /** Whether this node is a leaf value rather than an object or array */
    private final boolean m_IsLeaf;

    /** Object (true) or array (false); meaningless for a leaf */
    private boolean m_IsDictionary = true;

    /** Object members or array elements in order */
    private final List<JsonNode> m_Children = new ArrayList<>();

    /**
     * Creates an empty object node.
     */
    public JsonNode(String name) {
        // An object node starts with no children and as a dictionary; setIsDictionary(false) turns
        // it into an array. Its value stays null, so getValue alone cannot tell it from a JSON
        // null leaf.
        m_Name = name;
        m_Value = null;
        m_IsLeaf = false;
    }

    /**
     * Creates a leaf.
     *
     * @param value a String, Long, Double, Boolean or {@code null}
     */
    public JsonNode(String name, Object value) {
        // m_IsLeaf set here is what lets the writer print a null value as null instead of {}.
        m_Name = name;
        m_Value = value;
        m_IsLeaf = true;
    }

    public String getName() {
        return m_Name;
    }

    /**
     * @return the leaf value, {@code null} for objects, arrays and JSON null
     */
    public Object getValue() {
        return m_Value;
    }

    /**
     * @return the live list of object members or array elements
     */
    public List<JsonNode> getChildren() {
        return m_Children;
    }

    /**
     * @param isDictionary {@code false} makes the children a JSON array
     */
    public void setIsDictionary(boolean isDictionary) {
        m_IsDictionary = isDictionary;
    }

    public boolean isDictionary() {
        return m_IsDictionary;
    }

    /** Used by the writer to tell a null leaf from an empty object. */
    boolean isLeaf() {
        return m_IsLeaf;
    }

}
