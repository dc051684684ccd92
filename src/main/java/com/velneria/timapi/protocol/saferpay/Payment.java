package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class Payment extends SaferpayContainer
{
  /**
   * Instantiates a new payment.
   */
  public Payment()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new payment.
   *
   * @param payment the payment to copy
   */
  public Payment(final Payment payment)
  {
    // Amount, options, recurring and installment are copied; the four strings are shared with the
    // source payment.
    super(payment);
    this.m_Amount = payment.m_Amount != null ? new Amount(payment.m_Amount) : null;
    this.m_OrderId = payment.m_OrderId;
    this.m_Description = payment.m_Description;
    this.m_PayerNote = payment.m_PayerNote;
    this.m_MandateId = payment.m_MandateId;
    this.m_Options = payment.m_Options != null ? new Options(payment.m_Options) : null;
    this.m_Recurring =
        payment.m_Recurring != null ? new Recurring(payment.m_Recurring) : null;
    this.m_Installment = payment.m_Installment != null ? new Installment(payment.m_Installment)
                                                       : null;
  }

  /**
   * Instantiates a new payment.
   *
   * @param jsonNode the json node to create the payment from
   */
  public Payment(final JsonNode jsonNode)
  {
    // Amount is the one mandatory child: it is read without a presence check while all others are
    // optional.
    m_Amount = new Amount(jsonGetChild(jsonNode, "Amount"));
    // Optional children follow; each absent key leaves its field null.
    if (jsonHasChild(jsonNode, "OrderId"))
    {
      // These casts assume string values in the node and throw ClassCastException otherwise.
      m_OrderId = (String) jsonGetChild(jsonNode, "OrderId").getValue();
    }
    if (jsonHasChild(jsonNode, "Description"))
    {
      m_Description = (String) jsonGetChild(jsonNode, "Description").getValue();
    }
    if (jsonHasChild(jsonNode, "PayerNote"))
    {
      m_PayerNote = (String) jsonGetChild(jsonNode, "PayerNote").getValue();
    }
    if (jsonHasChild(jsonNode, "MandateId"))
    {
      m_MandateId = (String) jsonGetChild(jsonNode, "MandateId").getValue();
    }
    if (jsonHasChild(jsonNode, "Options"))
    {
      m_Options = new Options(jsonGetChild(jsonNode, "Options"));
    }
    if (jsonHasChild(jsonNode, "Recurring"))
    {
      m_Recurring = new Recurring(jsonGetChild(jsonNode, "Recurring"));
    }
    if (jsonHasChild(jsonNode, "Installment"))
    {
      m_Installment = new Installment(jsonGetChild(jsonNode, "Installment"));
    }
  }

  /**
   * Gets the amount.
   *
   * @return the amount
   */
  public Amount getAmount()
  {
    return m_Amount;
  }

  /**
   * Sets the amount.
   *
   * @param amount the new amount
   */
  public void setAmount (final Amount amount)
  {
    m_Amount = amount;
  }

  /**
   * Gets the order id.
   *
   * @return the order id
   */
  public String getOrderId()
  {
    return m_OrderId;
  }

  /**
   * Sets the order id.
   *
   * @param s the new order id
   */
  public void setOrderId (final String s)
  {
    m_OrderId = s;
  }

  /**
   * Gets the description.
   *
   * @return the description
   */
  public String getDescription()
  {
    return m_Description;
  }

  /**
   * Sets the description.
   *
   * @param s the new description
   */
  public void setDescription (final String s)
  {
    m_Description = s;
  }

  /**
   * Gets the payer note.
   *
   * @return the payer note
   */
  public String getPayerNote()
  {
    return m_PayerNote;
  }

  /**
   * Sets the payer note.
   *
   * @param s the new payer note
   */
  public void setPayerNote (final String s)
  {
    m_PayerNote = s;
  }

  /**
   * Gets the mandate id.
   *
   * @return the mandate id
   */
  public String getMandateId()
  {
    return m_MandateId;
  }

  /**
   * Sets the mandate id.
   *
   * @param s the new mandate id
   */
  public void setMandateId (final String s)
  {
    m_MandateId = s;
  }

  /**
   * Gets the options.
   *
   * @return the options
   */
  public Options getOptions()
  {
    return m_Options;
  }

  /**
   * Sets the options.
   *
   * @param options the new options
   */
  public void setOptions (final Options options)
  {
    m_Options = options;
  }

  /**
   * Gets the recurring.
   *
   * @return the recurring
   */
  public Recurring getRecurring()
  {
    return m_Recurring;
  }

  /**
   * Sets the recurring.
   *
   * @param recurring the new recurring
   */
  public void setRecurring (final Recurring recurring)
  {
    m_Recurring = recurring;
  }

  /**
   * Gets the installment.
   *
   * @return the installment
   */
  public Installment getInstallment()
  {
    return m_Installment;
  }

  /**
   * Sets the installment.
   *
   * @param installment the new installment
   */
  public void setInstallment (final Installment installment)
  {
    m_Installment = installment;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Payment");

    // Amount is always written, even when null, mirroring the json constructor that always reads
    // it; the other fields are written only when set.
    jsonAddChild(node, "Amount", m_Amount);
    // Optional fields are omitted when null so they read back as null through the json
    // constructor.
    if (m_OrderId != null)
    {
      jsonAddChild(node, "OrderId", m_OrderId);
    }
    if (m_Description != null)
    {
      jsonAddChild(node, "Description", m_Description);
    }
    if (m_PayerNote != null)
    {
      jsonAddChild(node, "PayerNote", m_PayerNote);
    }
    if (m_MandateId != null)
    {
      jsonAddChild(node, "MandateId", m_MandateId);
    }
    if (m_Options != null)
    {
      jsonAddChild(node, "Options", m_Options);
    }
    if (m_Recurring != null)
    {
      jsonAddChild(node, "Recurring", m_Recurring);
    }
    if (m_Installment != null)
    {
      jsonAddChild(node, "Installment", m_Installment);
    }

    return node;
  }

  /** The amount. */
  private Amount m_Amount = null;

  /** The order id. */
  private String m_OrderId = null;

  /** The description. */
  private String m_Description = null;

  /** The payer note. */
  private String m_PayerNote = null;

  /** The mandate id. */
  private String m_MandateId = null;

  /** The options. */
  private Options m_Options = null;

  /** The recurring. */
  private Recurring m_Recurring = null;

  /** The installment. */
  private Installment m_Installment = null;
}
