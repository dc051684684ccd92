package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class Dcc extends SaferpayContainer
{

  /**
   * Instantiates a new dcc.
   */
  public Dcc()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new dcc.
   *
   * @param dcc the dcc to copy
   */
  public Dcc(final Dcc dcc)
  {
    // Nested PayerAmount is copied rather than shared, so edits to the copy never reach the source
    // dcc.
    super(dcc);
    this.m_PayerAmount =
        dcc.m_PayerAmount != null ? new PayerAmount(dcc.m_PayerAmount) : null;
  }

  /**
   * Instantiates a new dcc.
   *
   * @param jsonNode the json node to create the dcc from
   */
  public Dcc(final JsonNode jsonNode)
  {
    // PayerAmount is required here: it is read without a presence check, unlike the optional
    // children of sibling classes.
    this.m_PayerAmount = new PayerAmount(jsonGetChild(jsonNode, "PayerAmount"));
  }

  /**
   * Gets the payer amount.
   *
   * @return the payer amount
   */
  public PayerAmount getPayerAmount()
  {
    return m_PayerAmount;
  }

  /**
   * Sets the payer amount.
   *
   * @param payAmount the new payer amount
   */
  public void setPayerAmount (final PayerAmount payAmount)
  {
    m_PayerAmount = payAmount;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Dcc");

    // Added unconditionally, so a null payer amount is passed to jsonAddChild as is.
    jsonAddChild(node, "PayerAmount", m_PayerAmount);

    return node;
  }

  /** The payamount. */
  private PayerAmount m_PayerAmount;
}
