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
public class DeliveryAddress extends SaferpayContainer
{
  /**
   * Instantiates a new delivery address.
   */
  public DeliveryAddress()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new delivery address.
   *
   * @param deliveryAddress the delivery address to copy
   */
  public DeliveryAddress(final DeliveryAddress deliveryAddress)
  {
    // Copying delegates entirely to the base, as this element holds no fields.
    super(deliveryAddress);
  }

  /**
   * Instantiates a new delivery address.
   *
   * @param jsonNode the json node to create the delivery address from
   */
  public DeliveryAddress(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Emits an empty "DeliveryAddress" object every time, so members in received data are lost on
    // a round trip.
    return new JsonNode("DeliveryAddress");
  }
}
