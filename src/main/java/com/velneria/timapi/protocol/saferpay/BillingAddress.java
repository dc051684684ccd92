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
public class BillingAddress extends SaferpayContainer
{
  /**
   * Instantiates a new billing address.
   */
  public BillingAddress()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new billing address.
   *
   * @param billingAddress the billing address to copy
   */
  public BillingAddress(final BillingAddress billingAddress)
  {
    // The base copy is all there is; this element carries no fields.
    super(billingAddress);
  }

  /**
   * Instantiates a new billing address.
   *
   * @param jsonNode the json node to create the billing address from
   */
  public BillingAddress(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Writes "BillingAddress" with no children whatever the source node held, so a read and write
    // round trip drops its members.
    return new JsonNode("BillingAddress");
  }
}
