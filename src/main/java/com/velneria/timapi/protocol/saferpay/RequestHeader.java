package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class RequestHeader extends SaferpayContainer
{
  /**
   * Instantiates a new request header.
   */
  public RequestHeader()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new request header.
   *
   * @param header the header to copy
   */
  public RequestHeader(final RequestHeader header)
  {
    // Only client info is copied; the strings and Long wrappers are immutable and shared.
    super(header);
    this.m_SpecVersion = header.m_SpecVersion;
    this.m_RequestId = header.m_RequestId;
    this.m_CustomerId = header.m_CustomerId;
    this.m_RetryIndicator = header.m_RetryIndicator;
    this.m_ClientInfo = header.m_ClientInfo != null ? new ClientInfo(header.m_ClientInfo)
                                                    : null;
  }

  /**
   * Instantiates a new request header.
   *
   * @param jsonNode the json node to create the request header from
   */
  @SuppressWarnings("PMD.UselessParentheses")
  public RequestHeader(final JsonNode jsonNode)
  {
    // The four header fields are required and read without presence checks; only ClientInfo is
    // optional.
    m_SpecVersion = (String) jsonGetChild(jsonNode, "SpecVersion").getValue();
    m_RequestId = (String) jsonGetChild(jsonNode, "RequestId").getValue();
    // The casts to long unbox the node value, so it must be a non-null Long; a null or an Integer
    // value throws here.
    m_CustomerId = (long) jsonGetChild(jsonNode, "CustomerId").getValue();
    m_RetryIndicator = (long) jsonGetChild(jsonNode, "RetryIndicator").getValue();
    if (jsonHasChild(jsonNode, "ClientInfo"))
    {
      m_ClientInfo = new ClientInfo(jsonGetChild(jsonNode, "ClientInfo"));
    }
  }

  /**
   * Gets the spec version.
   *
   * @return the spec version
   */
  public String getSpecVersion()
  {
    return m_SpecVersion;
  }

  /**
   * Sets the spec version.
   *
   * @param s the new spec version
   */
  public void setSpecVersion (final String s)
  {
    m_SpecVersion = s;
  }

  /**
   * Gets the request id.
   *
   * @return the request id
   */
  public String getRequestId()
  {
    return m_RequestId;
  }

  /**
   * Sets the request id.
   *
   * @param s the new request id
   */
  public void setRequestId (final String s)
  {
    m_RequestId = s;
  }

  /**
   * Gets the customer id.
   *
   * @return the customer id
   */
  public Long getCustomerId()
  {
    return m_CustomerId;
  }

  /**
   * Sets the customer id.
   *
   * @param l the new customer id
   */
  public void setCustomerId (final Long l)
  {
    m_CustomerId = l;
  }

  /**
   * Gets the retry indicator.
   *
   * @return the retry indicator
   */
  public Long getRetryIndicator()
  {
    return m_RetryIndicator;
  }

  /**
   * Sets the retry indicator.
   *
   * @param l the new retry indicator
   */
  public void setRetryIndicator (final Long l)
  {
    m_RetryIndicator = l;
  }

  /**
   * Gets the client info.
   *
   * @return the client info
   */
  public ClientInfo getClientInfo()
  {
    return m_ClientInfo;
  }

  /**
   * Sets the client info.
   *
   * @param clientInfo the new client info
   */
  public void setClientInfo (final ClientInfo clientInfo)
  {
    m_ClientInfo = clientInfo;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("RequestHeader");

    // These four fields are always written, even when null, matching the unconditional reads in
    // the json constructor.
    jsonAddChild(node, "SpecVersion", m_SpecVersion);
    jsonAddChild(node, "RequestId", m_RequestId);
    jsonAddChild(node, "CustomerId", m_CustomerId);
    jsonAddChild(node, "RetryIndicator", m_RetryIndicator);

    if (m_ClientInfo != null)
    {
      jsonAddChild(node, "ClientInfo", m_ClientInfo);
    }

    return node;
  }

  /** The spec version. */
  private String m_SpecVersion = null;

  /** The request id. */
  private String m_RequestId = null;

  /** The customer id. */
  private Long m_CustomerId = null;

  /** The retry indicator. */
  private Long m_RetryIndicator = null;

  /** The client info. */
  private ClientInfo m_ClientInfo = null;
}
