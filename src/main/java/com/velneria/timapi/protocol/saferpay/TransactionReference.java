package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class TransactionReference extends SaferpayContainer
{
  /**
   * Instantiates a new transaction reference.
   */
  public TransactionReference()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new transaction reference.
   *
   * @param transactionReference the transaction reference to copy
   */
  public TransactionReference(final TransactionReference transactionReference)
  {
    super(transactionReference);
    this.m_TransactionId = transactionReference.m_TransactionId;
  }

  /**
   * Instantiates a new transaction reference.
   *
   * @param jsonNode the json node to create the transaction reference from
   */
  public TransactionReference(final JsonNode jsonNode)
  {
    // Absent when the reference was built from a SixTrxRefNum that is no Saferpay id.
    if (jsonHasChild(jsonNode, "TransactionId"))
    {
      // When the child is absent the id stays null; when present the value must be a String or
      // null, or the cast throws ClassCastException.
      m_TransactionId = (String) jsonGetChild(jsonNode, "TransactionId").getValue();
    }
  }

  /**
   * Gets the transaction id.
   *
   * @return the transaction id
   */
  public String getTransactionId()
  {
    return m_TransactionId;
  }

  /**
   * Sets the transaction id.
   *
   * @param s the new transaction id
   */
  public void setTransactionId (final String s)
  {
    m_TransactionId = s;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("TransactionReference");

    // A null id is left out rather than written, so a reference read without TransactionId is
    // written back without it too.
    if (m_TransactionId != null)
    {
      jsonAddChild(node, "TransactionId", m_TransactionId);
    }

    return node;
  }

  /** The transaction id. */
  private String m_TransactionId = null;
}
