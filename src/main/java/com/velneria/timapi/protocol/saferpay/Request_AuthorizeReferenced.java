/*
 * Models a referenced authorization request made of a header, a terminal id, a Payment, a
 * TransactionReference and an optional DCC flag, and converts it to and from a JsonNode. The JSON
 * constructor reads the four required children directly and reads SuppressDcc only when
 * jsonHasChild reports it. toJsonNode writes the flag only when it is non-null, so the flag has
 * three states on the wire: true, false and absent.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_AuthorizeReferenced extends SaferpayMessage
{

  private RequestHeader m_RequestHeader = null;
  private Long m_TerminalId = null;
  private Payment m_Payment = null;
  private TransactionReference m_TransactionReference = null;
  private Boolean m_SuppressDcc = null;

  public Request_AuthorizeReferenced()
  {
  }

  public Request_AuthorizeReferenced(Request_AuthorizeReferenced source)
  {
    super(source);
    m_RequestHeader = source.m_RequestHeader != null ? new RequestHeader(source.m_RequestHeader) : null;
    m_TerminalId = source.m_TerminalId;
    m_Payment = source.m_Payment != null ? new Payment(source.m_Payment) : null;
    // The payment and reference objects are duplicated; the Long and Boolean are immutable, so
    // they are shared.
    m_TransactionReference = source.m_TransactionReference != null ? new TransactionReference(source.m_TransactionReference) : null;
    m_SuppressDcc = source.m_SuppressDcc;
  }

  public Request_AuthorizeReferenced(JsonNode jsonNode)
  {
    m_RequestHeader = new RequestHeader(jsonGetChild(jsonNode, "RequestHeader"));
    m_TerminalId = ((Long) jsonGetChild(jsonNode, "TerminalId").getValue()).longValue();
    m_Payment = new Payment(jsonGetChild(jsonNode, "Payment"));
    m_TransactionReference = new TransactionReference(jsonGetChild(jsonNode, "TransactionReference"));
    if (jsonHasChild(jsonNode, "SuppressDcc"))
      m_SuppressDcc = ((Boolean) jsonGetChild(jsonNode, "SuppressDcc").getValue()).booleanValue();
  }

  public RequestHeader getRequestHeader() {
    return m_RequestHeader;
  }

  public void setRequestHeader(RequestHeader requestHeader) {
    m_RequestHeader = requestHeader;
  }

  public Long getTerminalId() {
    return m_TerminalId;
  }

  public void setTerminalId(Long terminalId) {
    m_TerminalId = terminalId;
  }

  public Payment getPayment() {
    return m_Payment;
  }

  public void setPayment(Payment payment) {
    m_Payment = payment;
  }

  public TransactionReference getTransactionReference() {
    return m_TransactionReference;
  }

  public void setTransactionReference(TransactionReference transactionReference) {
    m_TransactionReference = transactionReference;
  }

  public Boolean getSuppressDcc() {
    return m_SuppressDcc;
  }

  /**
   * Passing null clears the flag, which omits SuppressDcc from the JSON; passing false still
   * writes it with the value false.
   */
  public void setSuppressDcc(Boolean suppressDcc) {
    m_SuppressDcc = suppressDcc;  
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode jsonNode = new JsonNode("Request");
    jsonAddChild(jsonNode, "RequestHeader", m_RequestHeader);
    jsonAddChild(jsonNode, "TerminalId", m_TerminalId);
    jsonAddChild(jsonNode, "Payment", m_Payment);
    jsonAddChild(jsonNode, "TransactionReference", m_TransactionReference);
    // For example, setSuppressDcc(false) yields a SuppressDcc child holding false, while a
    // never-set flag yields no child at all.
    if (m_SuppressDcc != null)
      jsonAddChild(jsonNode, "SuppressDcc", m_SuppressDcc);
    return jsonNode;
  }

}
