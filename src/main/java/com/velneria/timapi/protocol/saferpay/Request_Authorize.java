/*
 * Models a request that carries a header, a token, an optional condition, an optional verification
 * code and an optional RegisterAlias, and converts it to and from a JsonNode. The JSON constructor
 * reads RequestHeader and Token with no presence check and reads the other three only when
 * jsonHasChild finds them. toJsonNode mirrors this by writing those three only when they are
 * non-null, so a field left unset comes back as null after a round trip. Copies duplicate the
 * header and alias objects and share the immutable strings.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_Authorize extends SaferpayMessage
{

  private RequestHeader m_RequestHeader = null;
  private String m_Token = null;
  private String m_Condition = null;
  private String m_VerificationCode = null;
  private RegisterAlias m_RegisterAlias = null;

  public Request_Authorize()
  {
  }

  public Request_Authorize(Request_Authorize source)
  {
    super(source);
    m_RequestHeader = source.m_RequestHeader != null ? new RequestHeader(source.m_RequestHeader) : null;
    m_Token = source.m_Token;
    m_Condition = source.m_Condition;
    m_VerificationCode = source.m_VerificationCode;
    m_RegisterAlias = source.m_RegisterAlias != null ? new RegisterAlias(source.m_RegisterAlias) : null;
  }

  public Request_Authorize(JsonNode jsonNode)
  {
    m_RequestHeader = new RequestHeader(jsonGetChild(jsonNode, "RequestHeader"));
    // A Token value that is not a String throws ClassCastException; unlike the fields below, no
    // jsonHasChild check is made first.
    m_Token = (String) jsonGetChild(jsonNode, "Token").getValue();
    if (jsonHasChild(jsonNode, "Condition"))
      m_Condition = (String) jsonGetChild(jsonNode, "Condition").getValue();
    if (jsonHasChild(jsonNode, "VerificationCode"))
      m_VerificationCode = (String) jsonGetChild(jsonNode, "VerificationCode").getValue();
    if (jsonHasChild(jsonNode, "RegisterAlias"))
      m_RegisterAlias = new RegisterAlias(jsonGetChild(jsonNode, "RegisterAlias"));
  }

  public RequestHeader getRequestHeader() {
    return m_RequestHeader;
  }

  public void setRequestHeader(RequestHeader requestHeader) {
    // The caller's object is stored as is, not copied, so later changes to it show in this request
    // and in its JSON.
    m_RequestHeader = requestHeader;
  }

  public String getToken() {
    return m_Token;
  }

  public void setToken(String token) {
    m_Token = token;
  }

  public String getCondition() {
    return m_Condition;
  }

  public void setCondition(String condition) {
    m_Condition = condition;
  }

  public String getVerificationCode() {
    return m_VerificationCode;
  }

  public void setVerificationCode(String verificationCode) {
    m_VerificationCode = verificationCode;
  }

  public RegisterAlias getRegisterAlias() {
    return m_RegisterAlias;
  }

  public void setRegisterAlias(RegisterAlias registerAlias) {
    m_RegisterAlias = registerAlias;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode jsonNode = new JsonNode("Request");
    jsonAddChild(jsonNode, "RequestHeader", m_RequestHeader);
    jsonAddChild(jsonNode, "Token", m_Token);
    // A null field is skipped rather than written, which keeps absent optional values out of the
    // node.
    if (m_Condition != null)
      jsonAddChild(jsonNode, "Condition", m_Condition);
    if (m_VerificationCode != null)
      jsonAddChild(jsonNode, "VerificationCode", m_VerificationCode);
    if (m_RegisterAlias != null)
      jsonAddChild(jsonNode, "RegisterAlias", m_RegisterAlias);
    return jsonNode;
  }

}
