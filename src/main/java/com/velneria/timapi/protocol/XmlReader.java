package com.velneria.timapi.protocol;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An XML reader building a tree of {@link XmlNode}s with the platform SAX parser.
 * The parser is not namespace aware, so element and attribute names keep their prefixes
 * ("sixml:Request", "xmlns:sixml"). Only leaf elements keep their text; text between child
 * elements (the indentation of pretty output) is dropped.
 */
public class XmlReader {

    /**
     * Parses one XML document.
     *
     * @param xml the document, the prologue is optional; cannot be {@code null}
     * @return the root element
     * @throws IllegalArgumentException if the document is not well formed
     */
    public XmlNode readXml(String xml) {
        final TreeBuilder builder = new TreeBuilder();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), builder);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new IllegalArgumentException("Malformed XML: " + e.getMessage(), e);
        }
        return builder.m_Root;
    }

    /** SAX handler collecting the elements into XmlNodes. */
    private static class TreeBuilder extends DefaultHandler {

        /** The elements opened and not yet closed, innermost first */
        private final Deque<XmlNode> m_Open = new ArrayDeque<>();

        /** Character data seen since the last start or end tag */
        private final StringBuilder m_Text = new StringBuilder();

        /** The document element */
        private XmlNode m_Root;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            final XmlNode node = new XmlNode(qName);
            for (int i = 0; i < attributes.getLength(); i++) {
                node.getAttributes().put(attributes.getQName(i), attributes.getValue(i));
            }
            if (m_Open.isEmpty()) {
                m_Root = node;
            } else {
                m_Open.peek().getChildren().add(node);
            }
            m_Open.push(node);
            m_Text.setLength(0);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            final XmlNode node = m_Open.pop();
            if (node.getChildren().isEmpty()) {
                node.setTextContent(m_Text.toString());
            }
            m_Text.setLength(0);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            m_Text.append(ch, start, length);
        }

        /** External entities and DTDs are read as empty, so parsing opens no file or URL. */
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }
    }

}
