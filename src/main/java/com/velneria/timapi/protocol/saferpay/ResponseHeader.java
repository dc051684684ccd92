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
public class ResponseHeader extends SaferpayContainer
{
  /**
   * Instantiates a new response header.
   */
  public ResponseHeader()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new response header.
   *
   * @param responseHeader the response header to copy
   */
  public ResponseHeader(final ResponseHeader responseHeader)
  {
    // There is nothing to copy but the container base.
    super(responseHeader);
  }

  /**
   * Instantiates a new response header.
   *
   * @param jsonNode the json node to create the response header from
   */
  public ResponseHeader(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Always an empty "ResponseHeader" object; members read from the peer are not echoed.
    return new JsonNode("ResponseHeader");
  }
}
