package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 * <p>
 * The library reads or sets no member of this element, so it keeps none: it is read and
 * written as an empty object.
 * <p>
 * The error of a RegistrationResult; within this package the name hides java.lang.Error.
 *
 */
public class Error extends SaferpayContainer
{
  /**
   * Instantiates a new error.
   */
  public Error()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new error.
   *
   * @param error the error to copy
   */
  public Error(final Error error)
  {
    // Only the container base is copied; the class has no fields.
    super(error);
  }

  /**
   * Instantiates a new error.
   *
   * @param jsonNode the json node to create the error from
   */
  public Error(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Always written as an empty "Error" object, so members received inside it are not passed back
    // out.
    return new JsonNode("Error");
  }
}
