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
public class Billpay extends SaferpayContainer
{
  /**
   * Instantiates a new billpay.
   */
  public Billpay()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new billpay.
   *
   * @param billpay the billpay to copy
   */
  public Billpay(final Billpay billpay)
  {
    // Only the container base is copied; there are no members here.
    super(billpay);
  }

  /**
   * Instantiates a new billpay.
   *
   * @param jsonNode the json node to create the billpay from
   */
  public Billpay(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // The result is always an empty "Billpay" object, independent of the input node.
    return new JsonNode("Billpay");
  }
}
