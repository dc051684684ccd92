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
public class ClientInfo extends SaferpayContainer
{
  /**
   * Instantiates a new client info.
   */
  public ClientInfo()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new client info.
   *
   * @param clientInfo the client info to copy
   */
  public ClientInfo(final ClientInfo clientInfo)
  {
    // No members of its own; copying is left to the container base.
    super(clientInfo);
  }

  /**
   * Instantiates a new client info.
   *
   * @param jsonNode the json node to create the client info from
   */
  public ClientInfo(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Always an empty "ClientInfo" object; nothing read from the source node reaches the output.
    return new JsonNode("ClientInfo");
  }
}
