package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class Options extends SaferpayContainer
{
  /**
   * Instantiates a new options.
   */
  public Options()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new options.
   *
   * @param options the options to copy
   */
  public Options(final Options options)
  {
    super(options);
    this.m_PreAuth = options.m_PreAuth;
  }

  /**
   * Instantiates a new options.
   *
   * @param jsonNode the json node to create the options from
   */
  public Options(final JsonNode jsonNode)
  {
    // PreAuth is optional; when the child is absent the field stays null.
    if (jsonHasChild(jsonNode, "PreAuth"))
    {
      m_PreAuth = (Boolean) jsonGetChild(jsonNode, "PreAuth").getValue();
    }
  }

  /**
   * Gets the pre auth flag.
   *
   * @return the pre auth flag
   */
  public Boolean getPreAuth()
  {
    return m_PreAuth;
  }

  /**
   * Sets the pre auth flag.
   *
   * @param b the new pre auth flag
   */
  public void setPreAuth (final Boolean b)
  {
    m_PreAuth = b;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Options");

    // Null stands for absent, so an unset flag is omitted rather than written, and a node read
    // without PreAuth is written back without it.
    if (m_PreAuth != null)
    {
      jsonAddChild(node, "PreAuth", m_PreAuth);
    }

    return node;
  }

  /** The pre auth flag. */
  private Boolean m_PreAuth = null;
}
