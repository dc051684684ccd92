package com.velneria.timapi.protocol;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This class is an XML writer used to serialize {@link com.velneria.timapi.protocol.XmlNode}s
 * and trees of {@code com.velneria.timapi.protocol.XmlNode}s to a pretty output string.
 * An XML serializer. This class is NOT thread-safe.
 */
public class XmlWriterPretty extends XmlWriter {

    /** The fixed string delimiter. */
    private final String m_stringDelimiter;

    /** This is the indent used for lines. */
    private String m_indent;

    /** This is the line prefix. */
    private String m_linePrefix;

    /**
     * Constructor.
     */
    public XmlWriterPretty() {
        // The superclass fields are private and unused here; this class writes its own prologue
        // with its own fixed delimiter.
        super(false, false);
        
        m_indent = "  ";
        m_linePrefix = "";
        // Always a single quote, whatever the constructor arguments say; the superclass delimiter
        // is never read by this class.
        m_stringDelimiter = "'";
    }

    /**
     * Constructor with explicit string delimiter and an encoding control.
     *
     * @param doubleQuotes if {@code true} double quotes around strings are
     *      used, single quotes are used otherwise
     * @param asciiOnly if {@code true} the ASCII character set is used,
     *      UTF-8 is used otherwise
     */
    public XmlWriterPretty(boolean doubleQuotes, boolean asciiOnly) {
        // doubleQuotes and asciiOnly only configure the superclass; this class's output always
        // uses single quotes and declares UTF-8, though text escaping still keeps content within
        // ASCII.
        super(doubleQuotes, asciiOnly);

        m_indent = "  ";
        m_linePrefix = "";
        m_stringDelimiter = "'";
    }

    /**
     * Gets the current indent value.
     *
     * @return the current indent string
     */
    public String getIndent() {
        return m_indent;
    }

    /**
     * Sets the indent for each node.
     *
     * @param indent the new indent
     */
    public void setIndent(String indent) {

        // Null is rejected here because writeIndent would otherwise append the text "null" per
        // level.
        if (indent == null) {
            throw new IllegalArgumentException("indent is null");
        }
        // else: indent is valid.

        m_indent = indent;
    }

    /**
     * Gets the line prefix.
     *
     * @return the line prefix
     */
    public String getLinePrefix() {
        return m_linePrefix;
    }

    /**
     * Sets the line prefix for each line.
     *
     * @param prefix the prefix
     */
    public void setLinePrefix(String prefix) {

        // m_linePrefix is stored and returned but no write method in this class appends it.
        if (prefix == null) {
            throw new IllegalArgumentException("prefix is null");
        }
        // else: prefix is valid.

        m_linePrefix = prefix;
    }

    @Override
    public String writeXml(XmlNode root) {
        StringBuilder stringBuilder = new StringBuilder();
        writeXml(root, stringBuilder);
        return stringBuilder.toString();
    }

    @Override
    public void writeXml(XmlNode root, StringBuilder stringBuilder) {

        stringBuilder.append("<?xml version=");
        stringBuilder.append(m_stringDelimiter);
        stringBuilder.append("1.0");
        stringBuilder.append(m_stringDelimiter);
        stringBuilder.append(" encoding=");
        stringBuilder.append(m_stringDelimiter);
        stringBuilder.append("UTF-8");
        stringBuilder.append(m_stringDelimiter);
        // Unlike the base writer, every line, including the last closing tag, ends with '\n'.
        stringBuilder.append("?>\n");

        writeXml(root, stringBuilder, 0);
    }

    /**
     * Serializes an XML node. This method calls itself recursivly if the node
     * has children.
     *
     * @param node the node to add, not {@code null}!
     * @param builder the string builder used for the serialization, not {@code null}
     * @param level the current level
     */
    protected void writeXml(XmlNode node, StringBuilder builder, int level) {

        // Each level adds one copy of m_indent; with the default "  ", depth 2 is indented by four
        // spaces.
        writeIndent(builder, level);

        // Write the tag name:
        builder.append("<");
        builder.append(node.getName());

        // Write the attributes:
        final Map<String, String> attributes = node.getAttributes();
        // Attribute values are escaped like text content, as in the base writer.
        for (Entry<String, String> attribute: attributes.entrySet()) {
            builder.append(" ");
            builder.append(attribute.getKey());
            builder.append("=");
            builder.append(m_stringDelimiter);
            escapeXmlString(builder, attribute.getValue());
            builder.append(m_stringDelimiter);
        }

        // Write the child nodes:
        final List<XmlNode> children = node.getChildren();
        // A node with children writes only the children; its text content is then ignored.
        if (children.isEmpty()) {
            // Write a single tag:
            if (node.getTextContent().isEmpty()) {
                // Empty element without text content:
                builder.append("/>\n");

            // Write the tag name and the text content, but no indention:
            } else {
                // Text content sits on the same line as its tags, so no whitespace is added inside
                // leaf text.
                builder.append(">");
                escapeXmlString(builder, node.getTextContent());
                builder.append("</");
                builder.append(node.getName());
                builder.append(">\n");
            }

        // Write the child nodes within the tag:
        } else {
            builder.append(">\n");

            for (XmlNode child: children) {
                writeXml(child, builder, level + 1);
            }

            // Add additional indent if required:
            writeIndent(builder, level);

            builder.append("</");
            builder.append(node.getName());
            builder.append(">\n");
        }
    }

    /**
     * Add the indent to the string builder.
     *
     * @param builder the string builder
     * @param level the level
     */
    protected void writeIndent(StringBuilder builder, int level) {

        // Add additional indent if required:
        for (int i = 0; i < level; i++) {
            builder.append(m_indent);
        }
    }

}
