package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 * <p>
 * The library reads or sets no member of this element, so it keeps none: it is read and
 * written as an empty object.
 *
 */
public class Redirect extends SaferpayContainer
{
  /**
   * Instantiates a new redirect.
   */
  public Redirect()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new redirect.
   *
   * @param redirect the redirect to copy
   */
  public Redirect(final Redirect redirect)
  {
    super(redirect);
  }

  /**
   * Instantiates a new redirect.
   *
   * @param jsonNode the json node to create the redirect from
   */
  public Redirect(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    return new JsonNode("Redirect");
  }
}
