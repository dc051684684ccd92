package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class RegisterAlias extends SaferpayContainer
{
  /**
   * Instantiates a new register alias.
   */
  public RegisterAlias()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new register alias.
   *
   * @param registerAlias the register alias to copy
   */
  public RegisterAlias(final RegisterAlias registerAlias)
  {
    super(registerAlias);
    this.m_IdGenerator = registerAlias.m_IdGenerator;
  }

  /**
   * Instantiates a new register alias.
   *
   * @param jsonNode the json node to create the register alias from
   */
  public RegisterAlias(final JsonNode jsonNode)
  {
    // IdGenerator is read unguarded and must be a String or null; any other type makes the cast
    // throw ClassCastException.
    m_IdGenerator = (String) jsonGetChild(jsonNode, "IdGenerator").getValue();
  }

  /**
   * Gets the id generator.
   *
   * @return the id generator
   */
  public String getIdGenerator()
  {
    return m_IdGenerator;
  }

  /**
   * Sets the id generator.
   *
   * @param s the new id generator
   */
  public void setIdGenerator (final String s)
  {
    m_IdGenerator = s;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("RegisterAlias");

    // No null check: an unset generator is still handed to jsonAddChild, unlike optional members
    // such as TransactionId.
    jsonAddChild(node, "IdGenerator", m_IdGenerator);

    return node;
  }

  /** The id generator. */
  private String m_IdGenerator = null;
}
