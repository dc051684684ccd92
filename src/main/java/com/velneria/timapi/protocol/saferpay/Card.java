package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class Card extends SaferpayContainer
{
  /**
   * Instantiates a new card.
   */
  public Card()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new card.
   *
   * @param card the card to copy
   */
  public Card(final Card card)
  {
    super(card);
    // The members are a String and two Longs, all immutable, so copying the references gives an
    // independent copy.
    this.m_MaskedNumber = card.m_MaskedNumber;
    this.m_ExpYear = card.m_ExpYear;
    this.m_ExpMonth = card.m_ExpMonth;
  }

  /**
   * Instantiates a new card.
   *
   * @param jsonNode the json node to create the card from
   */
  public Card(final JsonNode jsonNode)
  {
    // All three members are read without a jsonHasChild guard. Each value must be exactly the cast
    // type or null; an Integer stored for ExpYear, for example, throws ClassCastException.
    m_MaskedNumber = (String) jsonGetChild(jsonNode, "MaskedNumber").getValue();
    m_ExpYear = (Long) jsonGetChild(jsonNode, "ExpYear").getValue();
    m_ExpMonth = (Long) jsonGetChild(jsonNode, "ExpMonth").getValue();
  }

  /**
   * Gets the masked number.
   *
   * @return the masked number
   */
  public String getMaskedNumber()
  {
    return m_MaskedNumber;
  }

  /**
   * Sets the masked number.
   *
   * @param s the new masked number
   */
  public void setMaskedNumber (final String s)
  {
    m_MaskedNumber = s;
  }

  /**
   * Gets the expiry year.
   *
   * @return the expiry year
   */
  public Long getExpYear()
  {
    return m_ExpYear;
  }

  /**
   * Sets the expiry year.
   *
   * @param l the new expiry year
   */
  public void setExpYear (final Long l)
  {
    m_ExpYear = l;
  }

  /**
   * Gets the expiry month.
   *
   * @return the expiry month
   */
  public Long getExpMonth()
  {
    return m_ExpMonth;
  }

  /**
   * Sets the expiry month.
   *
   * @param l the new expiry month
   */
  public void setExpMonth (final Long l)
  {
    m_ExpMonth = l;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Card");

    // Every member is added without a null check, so unset ones still reach jsonAddChild, unlike
    // the guarded member of Options.
    jsonAddChild(node, "MaskedNumber", m_MaskedNumber);
    jsonAddChild(node, "ExpYear", m_ExpYear);
    jsonAddChild(node, "ExpMonth", m_ExpMonth);

    return node;
  }

  /** The masked number. */
  private String m_MaskedNumber = null;

  /** The expiry year. */
  private Long m_ExpYear = null;

  /** The expiry month. */
  private Long m_ExpMonth = null;
}
