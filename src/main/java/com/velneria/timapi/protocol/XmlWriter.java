package com.velneria.timapi.protocol;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * An XML writer serializing trees of {@link XmlNode}s.
 * The writer supports special XML characters escaping.
 * It can be extended to customize the output.
 */
public class XmlWriter {

    /** The quote symbol used in strings */
    private final char stringDelimiter;

    /** The encoding for the output */
    private final String encoding;

    /**
     * Default constructor creating a writer which uses double quotes.
     * The declared encoding is UTF-8 when using this constructor.
     */
    public XmlWriter() {
        this.stringDelimiter = '"';
        this.encoding = "UTF-8";
    }

    /**
     * Constructor with explicit string delimiter and an encoding control.
     *
     * @param useDoubleQuotes if {@code true} double quotes around strings are
     *      used, single quotes are used otherwise
     * @param asciiOnly if {@code true} the ASCII character set is used,
     *      UTF-8 is used otherwise
     */
    public XmlWriter(boolean useDoubleQuotes, boolean asciiOnly) {
        // The chosen delimiter is used for the prologue and attribute values; text content escapes
        // both quote kinds, so either choice is well formed there.
        if (useDoubleQuotes) {
            this.stringDelimiter = '\"';
        } else {
            this.stringDelimiter = '\'';
        }
        // The encoding name is only declared in the prologue; escapeXmlString keeps text content
        // and attribute values within ASCII either way.
        if (asciiOnly) {
            this.encoding = "US-ASCII";
        } else {
            this.encoding = "UTF-8";
        }
    }

    /**
     * Writes the serialization of the given XML root node.
     * XML version number and encoding is also written.
     *
     * @param root the root of the computed XML tree to write;
     *      cannot be {@code null}
     * @return the serialized XML
     */
    public String writeXml(XmlNode root) {
        StringBuilder builder = new StringBuilder();
        writeXml(root, builder);
        return builder.toString();
    }

    /**
     * Writes the serialization of the given XML root node.
     * XML version number and encoding is also written.
     *
     * @param root the root of the computed XML tree to write;
     *      cannot be {@code null}
     * @param builder the string builder to which the serialized XML is written;
     *      cannot be {@code null}
     */
    public void writeXml(XmlNode root, StringBuilder builder) {
        // The prologue uses the same delimiter as attributes, e.g. <?xml version="1.0"
        // encoding="UTF-8"?> with the default constructor.
        builder.append("<?xml version=");
        builder.append(this.stringDelimiter);
        builder.append("1.0");
        builder.append(this.stringDelimiter);
        builder.append(" encoding=");
        builder.append(this.stringDelimiter);
        builder.append(this.encoding);
        builder.append(this.stringDelimiter);
        builder.append("?>");

        // No newline or whitespace is written between the prologue and the root, so the whole
        // document is one line.
        writeXmlNode(root, builder);
    }

    /**
     * Writes the serialization of the given XML node.
     *
     * @param node the node to write; cannot be {@code null}
     * @param builder the string builder to which the serialized XML is written;
     *      cannot be {@code null}
     */
    private void writeXmlNode(XmlNode node, StringBuilder builder) {
        // Write the tag name:
        builder.append("<");
        builder.append(node.getName());

        // Write the attributes:
        final Map<String, String> attributes = node.getAttributes();
        // Attribute values are escaped like text content. Order follows the map's iteration order.
        for (Entry<String, String> attribute: attributes.entrySet()) {
            builder.append(" ");
            builder.append(attribute.getKey());
            builder.append("=");
            builder.append(this.stringDelimiter);
            escapeXmlString(builder, attribute.getValue());
            builder.append(this.stringDelimiter);
        }

        // Write the child nodes:
        final List<XmlNode> children = node.getChildren();
        // A node with children writes only the children; its text content is then ignored.
        if (children.isEmpty()) {
            // Write a single tag:
            if (node.getTextContent().isEmpty()) {
                // Empty text gives a self-closing tag such as <a/>, never <a></a>.
                builder.append("/>");

            // Write the tag name and the content:
            } else {
                builder.append(">");
                // Only leaf text passes through escapeXmlString.
                escapeXmlString(builder, node.getTextContent());
                builder.append("</");
                builder.append(node.getName());
                builder.append(">");
            }
        } else {
            // Write the child nodes within the tag:
            builder.append(">");
            for (XmlNode child: children) {
                writeXmlNode(child, builder);
            }
            builder.append("</");
            builder.append(node.getName());
            builder.append(">");
        }

    }

    /**
     * Escaping an XML string.
     * All special XML escape characters are handled and characters with values
     * above 126 are also escaped.
     *
     * @param builder the string builder to which the serialized string is
     *      written; cannot be {@code null}
     * @param value the string to escape; cannot be {@code null}
     */
    protected void escapeXmlString(StringBuilder builder, String value) {
        int i = -1;
        final int n = value.length();
        char character;
        // Iterates UTF-16 code units, so a character outside the BMP is written as two numeric
        // references, one per surrogate.
        while (++i < n) {
            character = value.charAt(i);
            switch(character) {
                case '\"': {
                    builder.append("&quot;");
                    break;
                }
                case '\'': {
                    builder.append("&apos;");
                    break;
                }
                case '&': {
                    builder.append("&amp;");
                    break;
                }
                case '<': {
                    builder.append("&lt;");
                    break;
                }
                case '>': {
                    builder.append("&gt;");
                    break;
                }
                default: {
                    // Convert characters beyond '~' into numeric character
                    // references:
                    if (character > '~') {
                        builder.append("&#");
                        builder.append((int) character);
                        builder.append(";");

                    // Standard display representation:
                    } else {
                        builder.append(character);
                    }
                }
            }
        }
    }

}
