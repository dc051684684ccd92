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
public class ThreeDs extends SaferpayContainer
{
  /**
   * Instantiates a new 3-D Secure result.
   */
  public ThreeDs()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new 3-D Secure result.
   *
   * @param threeDs the 3-D Secure result to copy
   */
  public ThreeDs(final ThreeDs threeDs)
  {
    // Only the container base is copied; no members are kept.
    super(threeDs);
  }

  /**
   * Instantiates a new 3-D Secure result.
   *
   * @param jsonNode the json node to create the 3-D Secure result from
   */
  public ThreeDs(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Always an empty "ThreeDs" object, so received content is not written back.
    return new JsonNode("ThreeDs");
  }
}
