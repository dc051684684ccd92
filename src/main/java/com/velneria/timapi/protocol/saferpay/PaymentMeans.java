package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class PaymentMeans extends SaferpayContainer
{
  /**
   * Instantiates a new payment means.
   */
  public PaymentMeans()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new payment means.
   *
   * @param paymentMeans the payment means to copy
   */
  public PaymentMeans(final PaymentMeans paymentMeans)
  {
    // Brand, card, bank account and alias are copied; display text and wallet are strings and so
    // are shared.
    super(paymentMeans);
    // A null source field stays null in the copy instead of being copied.
    this.m_Brand = paymentMeans.m_Brand != null ? new Brand(paymentMeans.m_Brand) : null;
    this.m_DisplayText = paymentMeans.m_DisplayText;
    this.m_Wallet = paymentMeans.m_Wallet;
    this.m_Card = paymentMeans.m_Card != null ? new Card(paymentMeans.m_Card) : null;
    this.m_BankAccount =
        paymentMeans.m_BankAccount != null ? new BankAccount(paymentMeans.m_BankAccount)
                                           : null;
    this.m_Alias = paymentMeans.m_Alias != null ? new Alias(paymentMeans.m_Alias) : null;
  }

  /**
   * Instantiates a new payment means.
   *
   * @param jsonNode the json node to create the payment means from
   */
  public PaymentMeans(final JsonNode jsonNode)
  {
    // No child is required here, unlike Payment and Refund; any missing key leaves its field null.
    if ( jsonHasChild(jsonNode, "Brand") )
    {
      m_Brand = new Brand(jsonGetChild(jsonNode, "Brand"));
    }
    if ( jsonHasChild(jsonNode, "DisplayText") )
    {
      // Display text and wallet are cast to String, so a non-string value in the node throws
      // ClassCastException.
      m_DisplayText = (String)jsonGetChild(jsonNode, "DisplayText").getValue();
    }
    if ( jsonHasChild(jsonNode, "Wallet") )
    {
      m_Wallet = (String )jsonGetChild(jsonNode, "Wallet").getValue();
    }
    if ( jsonHasChild(jsonNode, "Card") )
    {
      m_Card = new Card(jsonGetChild(jsonNode, "Card"));
    }
    if ( jsonHasChild(jsonNode, "BankAccount") )
    {
      m_BankAccount = new BankAccount(jsonGetChild(jsonNode, "BankAccount"));
    }
    if ( jsonHasChild(jsonNode, "Alias") )
    {
      m_Alias = new Alias(jsonGetChild(jsonNode, "Alias"));
    }
  }

  /**
   * Gets the brand.
   *
   * @return the brand
   */
  public Brand getBrand()
  {
    return m_Brand;
  }

  /**
   * Sets the brand.
   *
   * @param brand the new brand
   */
  public void setBrand(final Brand brand)
  {
    m_Brand = brand;
  }

  /**
   * Gets the display text.
   *
   * @return the display text
   */
  public String getDisplayText()
  {
    return m_DisplayText;
  }

  /**
   * Sets the display text.
   *
   * @param s the new display text
   */
  public void setDisplayText(final String s)
  {
    m_DisplayText = s;
  }

  /**
   * Gets the wallet.
   *
   * @return the wallet
   */
  public String getWallet()
  {
    return m_Wallet;
  }

  /**
   * Sets the wallet.
   *
   * @param s the new wallet
   */
  public void setWallet(final String s)
  {
    m_Wallet = s;
  }

  /**
   * Gets the card.
   *
   * @return the card
   */
  public Card getCard()
  {
    return m_Card;
  }

  /**
   * Sets the card.
   *
   * @param card the new card
   */
  public void setCard(final Card card)
  {
    m_Card = card;
  }

  /**
   * Gets the bank account.
   *
   * @return the bank account
   */
  public BankAccount getBankAccount()
  {
    return m_BankAccount;
  }

  /**
   * Sets the bank account.
   *
   * @param bankAccount the new bank account
   */
  public void setBankAccount(final BankAccount bankAccount)
  {
    m_BankAccount = bankAccount;
  }

  /**
   * Gets the alias.
   *
   * @return the alias
   */
  public Alias getAlias()
  {
    return m_Alias;
  }

  /**
   * Sets the alias.
   *
   * @param alias the new alias
   */
  public void setAlias(Alias alias)
  {
    m_Alias = alias;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("PaymentMeans");

    // Every field is optional on output as well, so an empty payment means serialises to an empty
    // node.
    if ( this.m_Brand != null )
    {
      jsonAddChild(node, "Brand", this.m_Brand);
    }
    if ( this.m_DisplayText != null )
    {
      jsonAddChild(node, "DisplayText", this.m_DisplayText);
    }
    if ( this.m_Wallet != null )
    {
      jsonAddChild(node, "Wallet", this.m_Wallet);
    }
    if ( this.m_Card != null )
    {
      jsonAddChild(node, "Card", this.m_Card);
    }
    if ( this.m_BankAccount != null )
    {
      jsonAddChild(node, "BankAccount", this.m_BankAccount);
    }
    if ( this.m_Alias != null )
    {
      jsonAddChild(node, "Alias", this.m_Alias);
    }

    return node;
  }

  /** The brand. */
  private Brand m_Brand = null;

  /** The display text. */
  private String m_DisplayText = null;

  /** The wallet. */
  private String m_Wallet = null;

  /** The card. */
  private Card m_Card = null;

  /** The bank account. */
  private BankAccount m_BankAccount = null;

  /** The alias. */
  private Alias m_Alias = null;
}
