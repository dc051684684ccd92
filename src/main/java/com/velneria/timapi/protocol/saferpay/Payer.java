package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class Payer extends SaferpayContainer
{
  /**
   * Instantiates a new payer.
   */
  public Payer()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new payer.
   *
   * @param payer the payer to copy
   */
  public Payer(final Payer payer)
  {
    // Strings are shared since they are immutable; both addresses are copied so the new payer owns
    // its own instances.
    super(payer);
    this.m_IpAddress = payer.m_IpAddress;
    this.m_LanguageCode = payer.m_LanguageCode;
    this.m_DeliveryAddress =
        payer.m_DeliveryAddress != null ? new DeliveryAddress(payer.m_DeliveryAddress)
                                        : null;
    this.m_BillingAddress =
        payer.m_BillingAddress != null ? new BillingAddress(payer.m_BillingAddress)
                                       : null;
  }

  /**
   * Instantiates a new payer.
   *
   * @param jsonNode the json node to create the payer from
   */
  public Payer(final JsonNode jsonNode)
  {
    // Every child is optional, so a node with none of these keys yields a payer with all fields
    // null.
    if (jsonHasChild(jsonNode, "IpAddress"))
    {
      // The casts assume the node values are strings; a value of another type fails here with a
      // ClassCastException.
      m_IpAddress = (String) jsonGetChild(jsonNode, "IpAddress").getValue();
    }
    if (jsonHasChild(jsonNode, "LanguageCode"))
    {
      m_LanguageCode = (String) jsonGetChild(jsonNode, "LanguageCode").getValue();
    }
    if (jsonHasChild(jsonNode, "DeliveryAddress"))
    {
      m_DeliveryAddress = new DeliveryAddress(jsonGetChild(jsonNode, "DeliveryAddress"));
    }
    if (jsonHasChild(jsonNode, "BillingAddress"))
    {
      m_BillingAddress = new BillingAddress(jsonGetChild(jsonNode, "BillingAddress"));
    }
  }

  /**
   * Gets the ip address.
   *
   * @return the ip address
   */
  public String getIpAddress()
  {
    return m_IpAddress;
  }

  /**
   * Sets the ip address.
   *
   * @param s the new ip address
   */
  public void setIpAddress (final String s)
  {
    m_IpAddress = s;
  }

  /**
   * Gets the language code.
   *
   * @return the language code
   */
  public String getLanguageCode()
  {
    return m_LanguageCode;
  }

  /**
   * Sets the language code.
   *
   * @param s the new language code
   */
  public void setLanguageCode (final String s)
  {
    m_LanguageCode = s;
  }

  /**
   * Gets the delivery address.
   *
   * @return the delivery address
   */
  public DeliveryAddress getDeliveryAddress()
  {
    return m_DeliveryAddress;
  }

  /**
   * Sets the delivery address.
   *
   * @param deliveryAddress the new delivery address
   */
  public void setDeliveryAddress (final DeliveryAddress deliveryAddress)
  {
    m_DeliveryAddress = deliveryAddress;
  }

  /**
   * Gets the billing address.
   *
   * @return the billing address
   */
  public BillingAddress getBillingAddress()
  {
    return m_BillingAddress;
  }

  /**
   * Sets the billing address.
   *
   * @param billingAddress the new billing address
   */
  public void setBillingAddress (final BillingAddress billingAddress)
  {
    m_BillingAddress = billingAddress;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Payer");

    // Only non-null fields are written, so a payer built by the default constructor serialises to
    // an empty Payer node.
    if (m_IpAddress != null)
    {
      jsonAddChild(node, "IpAddress", m_IpAddress);
    }
    if (m_LanguageCode != null)
    {
      jsonAddChild(node, "LanguageCode", m_LanguageCode);
    }
    if (m_DeliveryAddress != null)
    {
      jsonAddChild(node, "DeliveryAddress", m_DeliveryAddress);
    }
    if (m_BillingAddress != null)
    {
      jsonAddChild(node, "BillingAddress", m_BillingAddress);
    }

    return node;
  }

  /** The ip address. */
  private String m_IpAddress = null;

  /** The language code. */
  private String m_LanguageCode = null;

  /** The delivery address. */
  private DeliveryAddress m_DeliveryAddress = null;

  /** The billing address. */
  private BillingAddress m_BillingAddress = null;
}
