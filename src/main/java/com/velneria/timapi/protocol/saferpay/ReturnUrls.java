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
public class ReturnUrls extends SaferpayContainer
{
  /**
   * Instantiates a new return urls.
   */
  public ReturnUrls()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new return urls.
   *
   * @param returnUrls the return urls to copy
   */
  public ReturnUrls(final ReturnUrls returnUrls)
  {
    // Only the container base is copied; this element has no fields.
    super(returnUrls);
  }

  /**
   * Instantiates a new return urls.
   *
   * @param jsonNode the json node to create the return urls from
   */
  public ReturnUrls(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Always written as an empty "ReturnUrls" object.
    return new JsonNode("ReturnUrls");
  }
}
