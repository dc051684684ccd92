package com.velneria.timapi.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of every SIXml element class. Subclasses read themselves from an {@link XmlNode}
 * and write themselves with {@link #toXmlNode()} using the xml* helpers below.
 */
public abstract class SixmlContainer {

    protected SixmlContainer() {
    }

    /**
     * Copy constructor; the base holds no state.
     *
     * @param orig the container to copy
     */
    protected SixmlContainer(SixmlContainer orig) {
    }

    /**
     * @return a new XML element holding this container's values
     */
    public abstract XmlNode toXmlNode();

    /**
     * True also for an attribute stored with a null value, where xmlGetAttribute returns null.
     */
    protected boolean xmlHasAttribute(XmlNode node, String name) {
        return node.getAttributes().containsKey(name);
    }

    /**
     * @return the attribute value or {@code null} if absent
     */
    protected String xmlGetAttribute(XmlNode node, String name) {
        return node.getAttributes().get(name);
    }

    /**
     * Setting an existing attribute again keeps its place in the insertion order and replaces only
     * the value.
     */
    protected void xmlSetAttribute(XmlNode node, String name, String value) {
        node.getAttributes().put(name, value);
    }

    protected boolean xmlHasChild(XmlNode node, String name) {
        return xmlGetChild(node, name) != null;
    }

    /**
     * @return the first child element with the given name or {@code null} if none
     */
    protected XmlNode xmlGetChild(XmlNode node, String name) {
        for (XmlNode child : node.getChildren()) {
            // Names are compared as written, prefix included, so "sixml:Request" never matches
            // "Request".
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * @return all child elements with the given name in document order, empty if none
     */
    protected List<XmlNode> xmlGetChildren(XmlNode node, String name) {
        // A new list on each call; changing it does not change the node.
        final List<XmlNode> result = new ArrayList<>();
        for (XmlNode child : node.getChildren()) {
            if (child.getName().equals(name)) {
                result.add(child);
            }
        }
        return result;
    }

    /**
     * Appends the element of {@code child} under the given name, whatever name the child's own
     * toXmlNode uses.
     */
    protected void xmlAddChild(XmlNode node, String name, SixmlContainer child) {
        // A new element is needed because an element's name is final; the children are shared with
        // the source, not copied. A null child throws NullPointerException.
        final XmlNode source = child.toXmlNode();
        final XmlNode element = new XmlNode(name);
        element.getAttributes().putAll(source.getAttributes());
        element.getChildren().addAll(source.getChildren());
        element.setTextContent(source.getTextContent());
        node.getChildren().add(element);
    }

    /**
     * Appends an element holding only text.
     */
    protected void xmlAddChild(XmlNode node, String name, String text) {
        // A null text gives an empty element, since setTextContent turns null into "".
        final XmlNode element = new XmlNode(name);
        element.setTextContent(text);
        node.getChildren().add(element);
    }

}
