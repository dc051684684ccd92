package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class Refund extends SaferpayContainer
{
  /**
   * Instantiates a new refund.
   */
  public Refund()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new refund.
   *
   * @param refund the refund to copy
   */
  public Refund(final Refund refund)
  {
    // Amount is copied; order id and description are shared strings.
    super(refund);
    this.m_Amount = refund.m_Amount != null ? new Amount(refund.m_Amount) : null;
    this.m_OrderId = refund.m_OrderId;
    this.m_Description = refund.m_Description;
  }

  /**
   * Instantiates a new refund.
   *
   * @param jsonNode the json node to create the refund from
   */
  public Refund(final JsonNode jsonNode)
  {
    // Amount is mandatory on read, matching toJsonNode, which always writes it; the other two
    // children are optional.
    m_Amount = new Amount(jsonGetChild(jsonNode, "Amount"));
    if (jsonHasChild(jsonNode, "OrderId"))
    {
      m_OrderId = (String) jsonGetChild(jsonNode, "OrderId").getValue();
    }
    if (jsonHasChild(jsonNode, "Description"))
    {
      m_Description = (String) jsonGetChild(jsonNode, "Description").getValue();
    }
  }

  /**
   * Gets the amount.
   *
   * @return the amount
   */
  public Amount getAmount()
  {
    return m_Amount;
  }

  /**
   * Sets the amount.
   *
   * @param amount the new amount
   */
  public void setAmount (final Amount amount)
  {
    m_Amount = amount;
  }

  /**
   * Gets the order id.
   *
   * @return the order id
   */
  public String getOrderId()
  {
    return m_OrderId;
  }

  /**
   * Sets the order id.
   *
   * @param s the new order id
   */
  public void setOrderId (final String s)
  {
    m_OrderId = s;
  }

  /**
   * Gets the description.
   *
   * @return the description
   */
  public String getDescription()
  {
    return m_Description;
  }

  /**
   * Sets the description.
   *
   * @param s the new description
   */
  public void setDescription (final String s)
  {
    m_Description = s;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Refund");

    // Written even when null, so a refund without an amount still carries the Amount key.
    jsonAddChild(node, "Amount", m_Amount);
    if (m_OrderId != null)
    {
      jsonAddChild(node, "OrderId", m_OrderId);
    }
    if (m_Description != null)
    {
      jsonAddChild(node, "Description", m_Description);
    }

    return node;
  }

  /** The amount. */
  private Amount m_Amount = null;

  /** The order id. */
  private String m_OrderId = null;

  /** The description. */
  private String m_Description = null;
}
