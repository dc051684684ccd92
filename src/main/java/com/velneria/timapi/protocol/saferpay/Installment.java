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
public class Installment extends SaferpayContainer
{
  /**
   * Instantiates a new installment.
   */
  public Installment()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new installment.
   *
   * @param installment the installment to copy
   */
  public Installment(final Installment installment)
  {
    // Copying reduces to the container base, as there are no members.
    super(installment);
  }

  /**
   * Instantiates a new installment.
   *
   * @param jsonNode the json node to create the installment from
   */
  public Installment(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Always an empty "Installment" object; no content of the source node is kept.
    return new JsonNode("Installment");
  }
}
