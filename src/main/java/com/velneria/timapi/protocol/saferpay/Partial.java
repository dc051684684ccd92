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
public class Partial extends SaferpayContainer
{
  /**
   * Instantiates a new partial.
   */
  public Partial()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new partial.
   *
   * @param partial the partial to copy
   */
  public Partial(final Partial partial)
  {
    // Nothing beyond the container base to copy.
    super(partial);
  }

  /**
   * Instantiates a new partial.
   *
   * @param jsonNode the json node to create the partial from
   */
  public Partial(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Always an empty "Partial" object, whatever node it came from.
    return new JsonNode("Partial");
  }
}
