/*
 * Models a cancel request made of a header and a TransactionReference, and converts it to and from
 * a JsonNode named "Request". Both children are read without a presence check and written in the
 * same order.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_Cancel extends SaferpayMessage
{

  private RequestHeader m_RequestHeader = null;
  private TransactionReference m_TransactionReference = null;

  public Request_Cancel()
  {
  }

  public Request_Cancel(Request_Cancel source)
  {
    super(source);
    m_RequestHeader = source.m_RequestHeader != null ? new RequestHeader(source.m_RequestHeader) : null;
    // The reference is duplicated through its copy constructor, and only when it is non-null, so a
    // copy can be changed without touching the source.
    m_TransactionReference = source.m_TransactionReference != null ? new TransactionReference(source.m_TransactionReference) : null;
  }

  public Request_Cancel(JsonNode jsonNode)
  {
    m_RequestHeader = new RequestHeader(jsonGetChild(jsonNode, "RequestHeader"));
    m_TransactionReference = new TransactionReference(jsonGetChild(jsonNode, "TransactionReference"));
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

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode jsonNode = new JsonNode("Request");
    jsonAddChild(jsonNode, "RequestHeader", m_RequestHeader);
    // Neither field is null-checked here, unlike the optional fields in the other requests, so
    // both should be set before serializing.
    jsonAddChild(jsonNode, "TransactionReference", m_TransactionReference);
    return jsonNode;
  }

}
