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
public class Payee extends SaferpayContainer
{
  /**
   * Instantiates a new payee.
   */
  public Payee()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new payee.
   *
   * @param payee the payee to copy
   */
  public Payee(final Payee payee)
  {
    // Only the container base is copied.
    super(payee);
  }

  /**
   * Instantiates a new payee.
   *
   * @param jsonNode the json node to create the payee from
   */
  public Payee(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // The output is an empty "Payee" object every time; input members are not kept.
    return new JsonNode("Payee");
  }
}
