package com.velneria.timapi.protocol;

/**
 * Base class of every Saferpay JSON element class. Subclasses read themselves from a
 * {@link JsonNode} and write themselves with {@link #toJsonNode()} using the json* helpers
 * below. A {@code null} value passed to jsonAddChild is written as JSON null.
 */
public abstract class SaferpayContainer {

    protected SaferpayContainer() {
    }

    /**
     * Copy constructor; the base holds no state.
     *
     * @param orig the container to copy
     */
    protected SaferpayContainer(SaferpayContainer orig) {
    }

    /**
     * @return a new JSON object node holding this container's values
     */
    public abstract JsonNode toJsonNode();

    /**
     * True also for a member whose value is JSON null.
     */
    protected boolean jsonHasChild(JsonNode node, String name) {
        return jsonGetChild(node, name) != null;
    }

    /**
     * @return the first member with the given name or {@code null} if absent
     */
    protected JsonNode jsonGetChild(JsonNode node, String name) {
        // Linear search; with duplicate names the first member wins. A null name throws
        // NullPointerException.
        for (JsonNode child : node.getChildren()) {
            if (name.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    /**
     * A null value is written as a JSON null member, not left out.
     */
    protected void jsonAddChild(JsonNode node, String name, String value) {
        node.getChildren().add(new JsonNode(name, value));
    }

    protected void jsonAddChild(JsonNode node, String name, Long value) {
        node.getChildren().add(new JsonNode(name, value));
    }

    protected void jsonAddChild(JsonNode node, String name, Boolean value) {
        node.getChildren().add(new JsonNode(name, value));
    }

    /**
     * Appends the node of {@code value} under the given name, whatever name its own toJsonNode
     * uses.
     */
    protected void jsonAddChild(JsonNode node, String name, SaferpayContainer value) {
        // A null container still adds the member, as JSON null.
        if (value == null) {
            node.getChildren().add(new JsonNode(name, null));
            return;
        }
        final JsonNode source = value.toJsonNode();
        // A new node is needed because a node's name is final; the members are shared with the
        // source node, not copied.
        final JsonNode child = new JsonNode(name);
        // Copying the flag keeps a list container an array.
        child.setIsDictionary(source.isDictionary());
        child.getChildren().addAll(source.getChildren());
        node.getChildren().add(child);
    }

    /**
     * Appends an unnamed element to a node marked with setIsDictionary(false).
     */
    protected void jsonAddListChild(JsonNode listNode, String value) {
        listNode.getChildren().add(new JsonNode("", value));
    }

}
