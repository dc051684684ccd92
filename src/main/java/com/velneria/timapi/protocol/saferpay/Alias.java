package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class Alias extends SaferpayContainer
{
  /**
   * Instantiates a new alias.
   */
  public Alias()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new alias.
   *
   * @param alias the alias to copy
   */
  public Alias(final Alias alias)
  {
    // Strings are immutable, so sharing m_Id keeps the copy independent of later setId calls on
    // the source.
    super(alias);
    this.m_Id = alias.m_Id;
  }

  /**
   * Instantiates a new alias.
   *
   * @param jsonNode the json node to create the alias from
   */
  public Alias(final JsonNode jsonNode)
  {
    // Only Id is read. The implicit no-argument super constructor cannot see jsonNode. A
    // non-String Id value throws ClassCastException.
    m_Id = (String) jsonGetChild(jsonNode, "Id").getValue();
  }

  /**
   * Gets the id.
   *
   * @return the id
   */
  public String getId()
  {
    return m_Id;
  }

  /**
   * Sets the id.
   *
   * @param s the new id
   */
  public void setId (final String s)
  {
    m_Id = s;
  }

  @Override
  public JsonNode toJsonNode()
  {
    // The node name matches the class name.
    JsonNode node = new JsonNode("Alias");

    jsonAddChild(node, "Id", m_Id);

    return node;
  }

  /** The id. */
  private String m_Id = null;
}
