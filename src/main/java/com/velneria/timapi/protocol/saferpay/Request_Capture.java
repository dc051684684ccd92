/*
 * Models a capture request made of a header and a TransactionReference, plus an optional Amount,
 * Billpay, Partial and PendingNotification, and converts it to and from a JsonNode. The JSON
 * constructor reads the two required children directly and builds each optional object only when
 * jsonHasChild finds its child. toJsonNode writes the required pair first and then each optional
 * one only when it is non-null. A request parsed without an Amount child therefore serializes back
 * without one.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_Capture extends SaferpayMessage
{

  private RequestHeader m_RequestHeader = null;
  private TransactionReference m_TransactionReference = null;
  private Amount m_Amount = null;
  private Billpay m_Billpay = null;
  private Partial m_Partial = null;
  private PendingNotification m_PendingNotification = null;

  public Request_Capture()
  {
  }

  public Request_Capture(Request_Capture source)
  {
    super(source);
    m_RequestHeader = source.m_RequestHeader != null ? new RequestHeader(source.m_RequestHeader) : null;
    // Each nested object is duplicated through its own copy constructor when present, so the copy
    // and the source share no mutable state.
    m_TransactionReference = source.m_TransactionReference != null ? new TransactionReference(source.m_TransactionReference) : null;
    m_Amount = source.m_Amount != null ? new Amount(source.m_Amount) : null;
    m_Billpay = source.m_Billpay != null ? new Billpay(source.m_Billpay) : null;
    m_Partial = source.m_Partial != null ? new Partial(source.m_Partial) : null;
    m_PendingNotification = source.m_PendingNotification != null ? new PendingNotification(source.m_PendingNotification) : null;
  }

  public Request_Capture(JsonNode jsonNode)
  {
    m_RequestHeader = new RequestHeader(jsonGetChild(jsonNode, "RequestHeader"));
    m_TransactionReference = new TransactionReference(jsonGetChild(jsonNode, "TransactionReference"));
    // Each optional field stays null when its child is missing, and each one is checked on its
    // own, so any subset of the four can appear.
    if (jsonHasChild(jsonNode, "Amount"))
      m_Amount = new Amount(jsonGetChild(jsonNode, "Amount"));
    if (jsonHasChild(jsonNode, "Billpay"))
      m_Billpay = new Billpay(jsonGetChild(jsonNode, "Billpay"));
    if (jsonHasChild(jsonNode, "Partial"))
      m_Partial = new Partial(jsonGetChild(jsonNode, "Partial"));
    if (jsonHasChild(jsonNode, "PendingNotification"))
      m_PendingNotification = new PendingNotification(jsonGetChild(jsonNode, "PendingNotification"));
  }

  public RequestHeader getRequestHeader() {
    return m_RequestHeader;
  }

  public void setRequestHeader(RequestHeader requestHeader) {
    m_RequestHeader = requestHeader;
  }

  public TransactionReference getTransactionReference() {
    return m_TransactionReference;
  }

  public void setTransactionReference(TransactionReference transactionReference) {
    m_TransactionReference = transactionReference;
  }

  public Amount getAmount() {
    return m_Amount;
  }

  public void setAmount(Amount amount) {
    // The Amount is kept by reference, not copied; changing it afterwards changes what toJsonNode
    // writes.
    m_Amount = amount;
  }

  public Billpay getBillpay() {
    return m_Billpay;
  }

  public void setBillpay(Billpay billpay) {
    m_Billpay = billpay;
  }

  public Partial getPartial() {
    return m_Partial;
  }

  public void setPartial(Partial partial) {
    m_Partial = partial;
  }

  public PendingNotification getPendingNotification() {
    return m_PendingNotification;
  }

  public void setPendingNotification(PendingNotification pendingNotification) {
    m_PendingNotification = pendingNotification;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode jsonNode = new JsonNode("Request");
    jsonAddChild(jsonNode, "RequestHeader", m_RequestHeader);
    jsonAddChild(jsonNode, "TransactionReference", m_TransactionReference);
    // Each null optional field is skipped, so a request with only header and reference set
    // produces a node with just those two children.
    if (m_Amount != null)
      jsonAddChild(jsonNode, "Amount", m_Amount);
    if (m_Billpay != null)
      jsonAddChild(jsonNode, "Billpay", m_Billpay);
    if (m_Partial != null)
      jsonAddChild(jsonNode, "Partial", m_Partial);
    if (m_PendingNotification != null)
      jsonAddChild(jsonNode, "PendingNotification", m_PendingNotification);
    // The returned node is newly built on each call.
    return jsonNode;
  }

}
