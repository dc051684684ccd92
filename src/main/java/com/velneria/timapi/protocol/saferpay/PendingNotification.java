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
public class PendingNotification extends SaferpayContainer
{
  /**
   * Instantiates a new pending notification.
   */
  public PendingNotification()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new pending notification.
   *
   * @param pendingNotification the pending notification to copy
   */
  public PendingNotification(final PendingNotification pendingNotification)
  {
    // Copies the container base only; the class keeps no members.
    super(pendingNotification);
  }

  /**
   * Instantiates a new pending notification.
   *
   * @param jsonNode the json node to create the pending notification from
   */
  public PendingNotification(final JsonNode jsonNode)
  {
    // Nothing is read from the node.
  }

  @Override
  public JsonNode toJsonNode()
  {
    // Always an empty "PendingNotification" object, so whatever the peer sent inside it is not
    // written back.
    return new JsonNode("PendingNotification");
  }
}
