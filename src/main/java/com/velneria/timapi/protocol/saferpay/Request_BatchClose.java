/*
 * Models a batch close request that holds only a header and a terminal id, and converts it to and
 * from a JsonNode named "Request". Both fields are read without a presence check and written
 * unconditionally, so there are no optional parts.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_BatchClose extends SaferpayMessage
{

  private RequestHeader m_RequestHeader = null;
  private Long m_TerminalId = null;

  public Request_BatchClose()
  {
  }

  public Request_BatchClose(Request_BatchClose source)
  {
    super(source);
    m_RequestHeader = source.m_RequestHeader != null ? new RequestHeader(source.m_RequestHeader) : null;
    m_TerminalId = source.m_TerminalId;
  }

  public Request_BatchClose(JsonNode jsonNode)
  {
    m_RequestHeader = new RequestHeader(jsonGetChild(jsonNode, "RequestHeader"));
    // A non-Long value throws ClassCastException, and a null value throws NullPointerException
    // when unboxed.
    m_TerminalId = ((Long) jsonGetChild(jsonNode, "TerminalId").getValue()).longValue();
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

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode jsonNode = new JsonNode("Request");
    jsonAddChild(jsonNode, "RequestHeader", m_RequestHeader);
    jsonAddChild(jsonNode, "TerminalId", m_TerminalId);
    return jsonNode;
  }

}
