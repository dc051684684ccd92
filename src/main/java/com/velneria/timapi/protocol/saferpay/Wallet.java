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
public class Wallet extends SaferpayContainer
{
  /**
   * Instantiates a new wallet.
   */
  public Wallet()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new wallet.
   *
   * @param wallet the wallet to copy
   */
  public Wallet(final Wallet wallet)
  {
    // Only the container base is copied.
    super(wallet);
  }

  /**
   * Instantiates a new wallet.
   *
   * @param jsonNode the json node to create the wallet from
   */
  public Wallet(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Always an empty "Wallet" object, independent of the node read.
    return new JsonNode("Wallet");
  }
}
