package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 * <p>
 * Value is a decimal string in minor units, e.g. "1205" for 12.05 CHF.
 *
 */
public class Amount extends SaferpayContainer
{
  /**
   * Instantiates a new amount.
   */
  public Amount()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new amount.
   *
   * @param amount the amount to copy
   */
  public Amount(final Amount amount)
  {
    // Both fields are immutable Strings, so sharing them keeps this copy independent of later
    // setter calls on the source.
    super(amount);
    this.m_Value = amount.m_Value;
    this.m_CurrencyCode = amount.m_CurrencyCode;
  }

  /**
   * Instantiates a new amount.
   *
   * @param jsonNode the json node to create the amount from
   */
  public Amount(final JsonNode jsonNode)
  {
    // Both children are cast to String, so a non-String value throws ClassCastException. The
    // implicit no-argument super constructor cannot see jsonNode.
    m_Value = (String) jsonGetChild(jsonNode, "Value").getValue();
    m_CurrencyCode = (String) jsonGetChild(jsonNode, "CurrencyCode").getValue();
  }

  /**
   * Gets the value.
   *
   * @return the value
   */
  public String getValue()
  {
    return m_Value;
  }

  /**
   * Sets the value.
   *
   * @param s the new value
   */
  public void setValue (final String s)
  {
    m_Value = s;
  }

  /**
   * Gets the currency code.
   *
   * @return the currency code
   */
  public String getCurrencyCode()
  {
    return m_CurrencyCode;
  }

  /**
   * Sets the currency code.
   *
   * @param s the new currency code
   */
  public void setCurrencyCode (final String s)
  {
    m_CurrencyCode = s;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Amount");

    // Value is sent as the string held, with no numeric parsing or rounding. For example, "1205"
    // stays "1205".
    jsonAddChild(node, "Value", m_Value);
    jsonAddChild(node, "CurrencyCode", m_CurrencyCode);

    return node;
  }

  /** The value. */
  private String m_Value = null;

  /** The currency code. */
  private String m_CurrencyCode = null;
}
