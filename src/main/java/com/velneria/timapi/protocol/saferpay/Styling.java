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
public class Styling extends SaferpayContainer
{
  /**
   * Instantiates a new styling.
   */
  public Styling()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new styling.
   *
   * @param styling the styling to copy
   */
  public Styling(final Styling styling)
  {
    // The copy covers the container base only.
    super(styling);
  }

  /**
   * Instantiates a new styling.
   *
   * @param jsonNode the json node to create the styling from
   */
  public Styling(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Always an empty "Styling" object, whatever the source node held.
    return new JsonNode("Styling");
  }
}
