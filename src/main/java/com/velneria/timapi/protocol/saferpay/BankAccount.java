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
public class BankAccount extends SaferpayContainer
{
  /**
   * Instantiates a new bank account.
   */
  public BankAccount()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new bank account.
   *
   * @param bankAccount the bank account to copy
   */
  public BankAccount(final BankAccount bankAccount)
  {
    // Nothing of its own to copy; only the container base takes the source.
    super(bankAccount);
  }

  /**
   * Instantiates a new bank account.
   *
   * @param jsonNode the json node to create the bank account from
   */
  public BankAccount(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Always an empty "BankAccount" object, so members sent by the peer are not written back.
    return new JsonNode("BankAccount");
  }
}
