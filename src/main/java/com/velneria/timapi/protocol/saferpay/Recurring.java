package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class Recurring extends SaferpayContainer
{
  /**
   * Instantiates a new recurring.
   */
  public Recurring()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new recurring.
   *
   * @param recurring the recurring to copy
   */
  public Recurring(final Recurring recurring)
  {
    super(recurring);
    this.m_Initial = recurring.m_Initial;
  }

  /**
   * Instantiates a new recurring.
   *
   * @param jsonNode the json node to create the recurring from
   */
  public Recurring(final JsonNode jsonNode)
  {
    // Initial is read without a jsonHasChild guard, unlike PreAuth in Options; the value must be a
    // Boolean or null, or the cast throws ClassCastException.
    m_Initial = (Boolean) jsonGetChild(jsonNode, "Initial").getValue();
  }

  /**
   * Gets the initial flag.
   *
   * @return the initial flag
   */
  public Boolean getInitial()
  {
    return m_Initial;
  }

  /**
   * Sets the initial flag.
   *
   * @param b the new initial flag
   */
  public void setInitial (final Boolean b)
  {
    m_Initial = b;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Recurring");

    // Added even when null, so an unset flag still reaches jsonAddChild.
    jsonAddChild(node, "Initial", m_Initial);

    return node;
  }

  /** The initial flag. */
  private Boolean m_Initial = null;
}
