package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class Brand extends SaferpayContainer
{
  /**
   * Instantiates a new brand.
   */
  public Brand()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new brand.
   *
   * @param brand the brand to copy
   */
  public Brand(final Brand brand)
  {
    super(brand);
    this.m_Name = brand.m_Name;
  }

  /**
   * Instantiates a new brand.
   *
   * @param jsonNode the json node to create the brand from
   */
  public Brand(final JsonNode jsonNode)
  {
    // Name is read without a jsonHasChild guard, unlike Options. The value must be a String or
    // null, or the cast throws ClassCastException.
    m_Name = (String) jsonGetChild(jsonNode, "Name").getValue();
  }

  /**
   * Gets the name.
   *
   * @return the name
   */
  public String getName()
  {
    return m_Name;
  }

  /**
   * Sets the name.
   *
   * @param s the new name
   */
  public void setName (final String s)
  {
    m_Name = s;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Brand");

    // Added with no null check, so an unset name still goes to jsonAddChild.
    jsonAddChild(node, "Name", m_Name);

    return node;
  }

  /** The name. */
  private String m_Name = null;
}
