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
public class RegistrationResultAlias extends SaferpayContainer
{
  /**
   * Instantiates a new registration result alias.
   */
  public RegistrationResultAlias()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new registration result alias.
   *
   * @param registrationResultAlias the registration result alias to copy
   */
  public RegistrationResultAlias(final RegistrationResultAlias registrationResultAlias)
  {
    // Only the base is copied; there are no members.
    super(registrationResultAlias);
  }

  /**
   * Instantiates a new registration result alias.
   *
   * @param jsonNode the json node to create the registration result alias from
   */
  public RegistrationResultAlias(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // The element is named "Alias", not after this class, so renaming the class must leave this
    // string alone. The node is always empty.
    return new JsonNode("Alias");
  }
}
