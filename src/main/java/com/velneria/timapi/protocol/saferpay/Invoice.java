package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;
import com.velneria.timapi.protocol.TimeDate;

/**
 * saferpay json data
 *
 */
public class Invoice extends SaferpayContainer
{
  /**
   * Instantiates a new invoice.
   */
  public Invoice()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new invoice.
   *
   * @param invoice the invoice to copy
   */
  public Invoice(final Invoice invoice)
  {
    super(invoice);
    // Payee is copied, while the string and due date are shared references with the source
    // invoice.
    this.m_Payee = invoice.m_Payee != null ? new Payee(invoice.m_Payee) : null;
    this.m_ReasonForTransfer = invoice.m_ReasonForTransfer;
    this.m_DueDate = invoice.m_DueDate;
  }

  /**
   * Instantiates a new invoice.
   *
   * @param jsonNode the json node to create the invoice from
   */
  public Invoice(final JsonNode jsonNode)
  {
    // Each child is optional; an absent key leaves its field null and it is then left out by
    // toJsonNode.
    if (jsonHasChild(jsonNode, "Payee"))
    {
      m_Payee = new Payee(jsonGetChild(jsonNode, "Payee"));
    }
    if (jsonHasChild(jsonNode, "ReasonForTransfer"))
    {
      m_ReasonForTransfer =
          (String) jsonGetChild(jsonNode, "ReasonForTransfer").getValue();
    }
    if (jsonHasChild(jsonNode, "DueDate"))
    {
      // The due date is parsed with the same "yyyy-MM-dd" pattern toJsonNode writes, e.g.
      // "2024-03-31", so a read and write round trip keeps the value.
      m_DueDate = new TimeDate("yyyy-MM-dd",
                               (String) jsonGetChild(jsonNode, "DueDate").getValue());
    }
  }

  /**
   * Gets the payee.
   *
   * @return the payee
   */
  public Payee getPayee()
  {
    return m_Payee;
  }

  /**
   * Sets the payee.
   *
   * @param payee the new payee
   */
  public void setPayee (final Payee payee)
  {
    m_Payee = payee;
  }

  /**
   * Gets the reason for transfer.
   *
   * @return the reason for transfer
   */
  public String getReasonForTransfer()
  {
    return m_ReasonForTransfer;
  }

  /**
   * Sets the reason for transfer.
   *
   * @param s the new reason for transfer
   */
  public void setReasonForTransfer (final String s)
  {
    m_ReasonForTransfer = s;
  }

  /**
   * Gets the due date.
   *
   * @return the due date
   */
  public TimeDate getDueDate()
  {
    return m_DueDate;
  }

  /**
   * Sets the due date.
   *
   * @param timeDate the new due date
   */
  public void setDueDate (final TimeDate timeDate)
  {
    m_DueDate = timeDate;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Invoice");

    // Null fields are omitted rather than written, matching the optional reads in the json
    // constructor.
    if (m_Payee != null)
    {
      jsonAddChild(node, "Payee", m_Payee);
    }
    if (m_ReasonForTransfer != null)
    {
      jsonAddChild(node, "ReasonForTransfer", m_ReasonForTransfer);
    }
    if (m_DueDate != null)
    {
      // Keep this pattern equal to the one used when parsing, or a written date will not read back
      // the same.
      String json = m_DueDate.format("yyyy-MM-dd");
      jsonAddChild(node, "DueDate", json);
    }

    return node;
  }

  /** The payee. */
  private Payee m_Payee = null;

  /** The reason for transfer. */
  private String m_ReasonForTransfer = null;

  /** The due date. */
  private TimeDate m_DueDate = null;
}
