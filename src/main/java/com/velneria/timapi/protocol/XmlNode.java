package com.velneria.timapi.protocol;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of an XML tree: a name (with its prefix, e.g. "sixml:Request"), attributes in
 * insertion order, child elements in document order and the text content of a leaf element.
 */
public class XmlNode {

    /** The element name as written, prefix included */
    private final String m_Name;

    /** The attributes in insertion order */
    private final Map<String, String> m_Attributes = new LinkedHashMap<>();

    /** The child elements in document order */
    private final List<XmlNode> m_Children = new ArrayList<>();

    /** The text content, "" when none */
    private String m_TextContent = "";

    /**
     * Creates an element without attributes, children or text.
     *
     * @param name the element name, prefix included
     */
    public XmlNode(String name) {
        // The name cannot change later; renaming means copying into a new node, as xmlAddChild
        // does.
        m_Name = name;
    }

    public String getName() {
        return m_Name;
    }

    /**
     * @return the live attribute map; changes go straight into this node
     */
    public Map<String, String> getAttributes() {
        // LinkedHashMap keeps attributes in the order they were set, which is the order they are
        // written.
        return m_Attributes;
    }

    /**
     * @return the live list of child elements; changes go straight into this node
     */
    public List<XmlNode> getChildren() {
        return m_Children;
    }

    /**
     * @return the text content, never {@code null}
     */
    public String getTextContent() {
        return m_TextContent;
    }

    /**
     * @param text the text content; {@code null} clears it
     */
    public void setTextContent(String text) {
        // Normalizing null here lets getTextContent promise a non-null value and lets callers copy
        // text without a check.
        m_TextContent = text != null ? text : "";
    }

}
