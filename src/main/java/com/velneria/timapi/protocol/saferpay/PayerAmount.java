package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 * <p>
 * Amount in the payer's currency; Value is a decimal string in minor units.
 *
 */
public class PayerAmount extends SaferpayContainer
{
  /**
   * Instantiates a new payer amount.
   */
  public PayerAmount()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new payer amount.
   *
   * @param payerAmount the payer amount to copy
   */
  public PayerAmount(final PayerAmount payerAmount)
  {
    super(payerAmount);
    // Both members are immutable Strings, so the copy shares nothing mutable.
    this.m_Value = payerAmount.m_Value;
    this.m_CurrencyCode = payerAmount.m_CurrencyCode;
  }

  /**
   * Instantiates a new payer amount.
   *
   * @param jsonNode the json node to create the payer amount from
   */
  public PayerAmount(final JsonNode jsonNode)
  {
    // Both members are read unguarded and must be Strings or null. Value stays a string, so
    // nothing is parsed, rounded or overflowed here: "1050" in a currency with two decimal places
    // means 10.50.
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
    JsonNode node = new JsonNode("PayerAmount");

    // Neither member is checked for null before being added.
    jsonAddChild(node, "Value", m_Value);
    jsonAddChild(node, "CurrencyCode", m_CurrencyCode);

    return node;
  }

  /** The value. */
  private String m_Value = null;

  /** The currency code. */
  private String m_CurrencyCode = null;
}
