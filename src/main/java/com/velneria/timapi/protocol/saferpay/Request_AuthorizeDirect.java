/*
 * Models a direct authorization request built from a header, a terminal id, a Payment and a
 * PaymentMeans, plus an optional RegisterAlias and an optional Payer, and converts it to and from
 * a JsonNode. The JSON constructor reads the four required children without a presence check and
 * reads the two optional ones only when jsonHasChild finds them. toJsonNode writes the children in
 * the same order and omits RegisterAlias and Payer when null, so a parsed request and its
 * serialized form agree on which fields are present.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_AuthorizeDirect extends SaferpayMessage
{

  private RequestHeader m_RequestHeader = null;
  private Long m_TerminalId = null;
  private Payment m_Payment = null;
  private PaymentMeans m_PaymentMeans = null;
  private RegisterAlias m_RegisterAlias = null;
  private Payer m_Payer = null;

  public Request_AuthorizeDirect()
  {
  }

  public Request_AuthorizeDirect(Request_AuthorizeDirect source)
  {
    super(source);
    m_RequestHeader = source.m_RequestHeader != null ? new RequestHeader(source.m_RequestHeader) : null;
    m_TerminalId = source.m_TerminalId;
    // Each nested object is copied through its own copy constructor, and only when it is non-null,
    // so editing the copy's Payment or Payer leaves the source untouched.
    m_Payment = source.m_Payment != null ? new Payment(source.m_Payment) : null;
    m_PaymentMeans = source.m_PaymentMeans != null ? new PaymentMeans(source.m_PaymentMeans) : null;
    m_RegisterAlias = source.m_RegisterAlias != null ? new RegisterAlias(source.m_RegisterAlias) : null;
    m_Payer = source.m_Payer != null ? new Payer(source.m_Payer) : null;
  }

  public Request_AuthorizeDirect(JsonNode jsonNode)
  {
    m_RequestHeader = new RequestHeader(jsonGetChild(jsonNode, "RequestHeader"));
    // A non-Long value throws ClassCastException and a null one throws NullPointerException when
    // unboxed; the result is boxed again into the Long field.
    m_TerminalId = ((Long) jsonGetChild(jsonNode, "TerminalId").getValue()).longValue();
    m_Payment = new Payment(jsonGetChild(jsonNode, "Payment"));
    m_PaymentMeans = new PaymentMeans(jsonGetChild(jsonNode, "PaymentMeans"));
    // RegisterAlias and Payer stay null when their children are missing, and toJsonNode omits them
    // again in that case.
    if (jsonHasChild(jsonNode, "RegisterAlias"))
      m_RegisterAlias = new RegisterAlias(jsonGetChild(jsonNode, "RegisterAlias"));
    if (jsonHasChild(jsonNode, "Payer"))
      m_Payer = new Payer(jsonGetChild(jsonNode, "Payer"));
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
    // The Payment is stored by reference, so the caller and this request share it.
    m_Payment = payment;
  }

  public PaymentMeans getPaymentMeans() {
    return m_PaymentMeans;
  }

  public void setPaymentMeans(PaymentMeans paymentMeans) {
    m_PaymentMeans = paymentMeans;
  }

  public RegisterAlias getRegisterAlias() {
    return m_RegisterAlias;
  }

  public void setRegisterAlias(RegisterAlias registerAlias) {
    m_RegisterAlias = registerAlias;
  }

  public Payer getPayer() {
    return m_Payer;
  }

  public void setPayer(Payer payer) {
    m_Payer = payer;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode jsonNode = new JsonNode("Request");
    jsonAddChild(jsonNode, "RequestHeader", m_RequestHeader);
    jsonAddChild(jsonNode, "TerminalId", m_TerminalId);
    jsonAddChild(jsonNode, "Payment", m_Payment);
    jsonAddChild(jsonNode, "PaymentMeans", m_PaymentMeans);
    if (m_RegisterAlias != null)
      jsonAddChild(jsonNode, "RegisterAlias", m_RegisterAlias);
    if (m_Payer != null)
      jsonAddChild(jsonNode, "Payer", m_Payer);
    return jsonNode;
  }

}
