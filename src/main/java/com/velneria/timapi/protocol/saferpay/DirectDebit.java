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
public class DirectDebit extends SaferpayContainer
{
  /**
   * Instantiates a new direct debit.
   */
  public DirectDebit()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new direct debit.
   *
   * @param directDebit the direct debit to copy
   */
  public DirectDebit(final DirectDebit directDebit)
  {
    // Only the base is copied; there is nothing else here.
    super(directDebit);
  }

  /**
   * Instantiates a new direct debit.
   *
   * @param jsonNode the json node to create the direct debit from
   */
  public DirectDebit(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Output is always an empty "DirectDebit" object, regardless of what was read.
    return new JsonNode("DirectDebit");
  }
}
