/*
 * Holds a request made of a header, a terminal id, a transaction reference string and an optional
 * order id, and converts it to and from a JsonNode tree. An instance is built empty and filled
 * through setters, copied from another instance, or parsed from a JsonNode. toJsonNode writes a
 * node named "Request" under the same child names the parsing constructor reads, so its output can
 * be parsed back.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_AcquireTransaction extends SaferpayMessage
{

  private RequestHeader m_RequestHeader = null;
  private Long m_TerminalId = null;
  private String m_SixTransactionReference = null;
  private String m_OrderId = null;

  public Request_AcquireTransaction()
  {
  }

  public Request_AcquireTransaction(Request_AcquireTransaction source)
  {
    super(source);
    // The header is duplicated through its own copy constructor so the two requests do not share
    // it; the Long and Strings are immutable and can be shared.
    m_RequestHeader = source.m_RequestHeader != null ? new RequestHeader(source.m_RequestHeader) : null;
    m_TerminalId = source.m_TerminalId;
    m_SixTransactionReference = source.m_SixTransactionReference;
    m_OrderId = source.m_OrderId;
  }

  public Request_AcquireTransaction(JsonNode jsonNode)
  {
    m_RequestHeader = new RequestHeader(jsonGetChild(jsonNode, "RequestHeader"));
    // A TerminalId value that is not a Long throws ClassCastException, and a null value throws
    // NullPointerException when unboxed.
    m_TerminalId = ((Long) jsonGetChild(jsonNode, "TerminalId").getValue()).longValue();
    m_SixTransactionReference = (String) jsonGetChild(jsonNode, "SixTransactionReference").getValue();
    if (jsonHasChild(jsonNode, "OrderId"))
      m_OrderId = (String) jsonGetChild(jsonNode, "OrderId").getValue();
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

  public String getSixTransactionReference() {
    return m_SixTransactionReference;
  }

  public void setSixTransactionReference(String sixTransactionReference) {
    m_SixTransactionReference = sixTransactionReference;
  }

  public String getOrderId() {
    return m_OrderId;
  }

  public void setOrderId(String orderId) {
    m_OrderId = orderId;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode jsonNode = new JsonNode("Request");
    jsonAddChild(jsonNode, "RequestHeader", m_RequestHeader);
    jsonAddChild(jsonNode, "TerminalId", m_TerminalId);
    jsonAddChild(jsonNode, "SixTransactionReference", m_SixTransactionReference);
    // OrderId is written only when set, matching the guarded read in the JSON constructor, so an
    // unset order id round-trips as null.
    if (m_OrderId != null)
      jsonAddChild(jsonNode, "OrderId", m_OrderId);
    return jsonNode;
  }

}
