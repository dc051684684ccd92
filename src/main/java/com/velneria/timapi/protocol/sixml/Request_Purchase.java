/*
 * Holds a purchase request: the three header attributes plus a user id, an amount with optional
 * tip and discount, a language, transaction, merchant-option and customer elements, a basket, and
 * a coupon list. The no-argument constructor presets the group and function, the copy constructor
 * deep-copies the composite members, and the XmlNode constructor rebuilds an instance from a
 * parsed element. toXmlNode writes every non-null field into a new sixml:Request element, adding
 * the children in declaration order. Numbers are written as decimal text, the form the node
 * constructor parses back with Long.parseLong.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * One SIXML request of function group FinTransaction and function Purchase; every field is
 * optional and is written only when non-null.
 */
public class Request_Purchase extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;

	// --- Members ---
	private Long m_UsrId = null;
	private Amount m_Amount = null;
	/**
	 * Tip and discount are separate optional members; when null, they are simply left out of the
	 * output.
	 */
	private AmountTip m_AmountTip = null;
	private AmountDiscount m_AmountDiscount = null;
	private String m_Language = null;
	private TransactionData m_TransactionData = null;
	private MerchantOptionList m_MerchantOptionList = null;
	private CustomerData m_CustomerData = null;
	private Basket m_Basket = null;
	private LoyaltyCouponList m_LoyaltyCouponList = null;

	public Request_Purchase()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("FinTransaction");
		setFunction("Purchase");
	}

	public Request_Purchase( Request_Purchase msg )
	{
		// Passes msg to the base class copy constructor before the fields of this class are
		// copied.
		super(msg);

		m_FunctionGroup = msg.m_FunctionGroup;
		m_Function = msg.m_Function;
		m_SequenceNumber = msg.m_SequenceNumber;

		// Element members are copied through their copy constructors; the others are immutable.
		m_UsrId = msg.m_UsrId;
		// Each composite member is copied only if present, so the copy never shares an element
		// object with msg.
		m_Amount = msg.m_Amount == null ? null : new Amount(msg.m_Amount);
		m_AmountTip = msg.m_AmountTip == null ? null : new AmountTip(msg.m_AmountTip);
		m_AmountDiscount = msg.m_AmountDiscount == null ? null : new AmountDiscount(msg.m_AmountDiscount);
		m_Language = msg.m_Language;
		m_TransactionData = msg.m_TransactionData == null ? null : new TransactionData(msg.m_TransactionData);
		m_MerchantOptionList = msg.m_MerchantOptionList == null ? null : new MerchantOptionList(msg.m_MerchantOptionList);
		m_CustomerData = msg.m_CustomerData == null ? null : new CustomerData(msg.m_CustomerData);
		// The basket gets its own copy, so changes to one request's basket do not show in the
		// other.
		m_Basket = msg.m_Basket == null ? null : new Basket(msg.m_Basket);
		m_LoyaltyCouponList = msg.m_LoyaltyCouponList == null ? null : new LoyaltyCouponList(msg.m_LoyaltyCouponList);
	}

	/**
	 * Each field is set only when the node has the matching attribute or child, and the rest stay
	 * null, including group and function when their attributes are absent.
	 */
	public Request_Purchase( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			this.m_Function = xmlGetAttribute(node, "Function");
		// An empty attribute maps to 0, and "3" maps to 3; non-numeric text makes Long.parseLong
		// throw NumberFormatException, and no request is built.
		if ( xmlHasAttribute(node, "SequenceNumber") )
			this.m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));

		// Follows the SequenceNumber rule: an empty child gives 0, and any other text must be a
		// valid long.
		if ( xmlHasChild(node, "sixml:UsrId") )
			this.m_UsrId = xmlGetChild(node, "sixml:UsrId").getTextContent().isEmpty() ? 0 : Long.parseLong(xmlGetChild(node, "sixml:UsrId").getTextContent());
		// Composite children are parsed by their own node constructors.
		if ( xmlHasChild(node, "sixml:Amount") )
			this.m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if ( xmlHasChild(node, "sixml:AmountTip") )
			this.m_AmountTip = new AmountTip(xmlGetChild(node, "sixml:AmountTip"));
		if ( xmlHasChild(node, "sixml:AmountDiscount") )
			this.m_AmountDiscount = new AmountDiscount(xmlGetChild(node, "sixml:AmountDiscount"));
		// The language text is stored unchanged.
		if ( xmlHasChild(node, "sixml:Language") )
			this.m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
		if ( xmlHasChild(node, "sixml:TransactionData") )
			this.m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
		if ( xmlHasChild(node, "sixml:MerchantOptionList") )
			this.m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
		if ( xmlHasChild(node, "sixml:CustomerData") )
			this.m_CustomerData = new CustomerData(xmlGetChild(node, "sixml:CustomerData"));
		if ( xmlHasChild(node, "sixml:Basket") )
			this.m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));
		if ( xmlHasChild(node, "sixml:LoyaltyCouponList") )
			this.m_LoyaltyCouponList = new LoyaltyCouponList(xmlGetChild(node, "sixml:LoyaltyCouponList"));
	}

	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	public Long getSequenceNumber(){ return m_SequenceNumber; }

	public void setSequenceNumber( Long value ){ m_SequenceNumber = value; }

	public Long getUsrId(){ return m_UsrId; }

	public void setUsrId( Long value ){ m_UsrId = value; }

	public Amount getAmount(){ return m_Amount; }

	/**
	 * The setter keeps the caller's reference, unlike the copy constructor, which gives the copy a
	 * new Amount.
	 */
	public void setAmount( Amount value ){ m_Amount = value; }

	public AmountTip getAmountTip(){ return m_AmountTip; }

	public void setAmountTip( AmountTip value ){ m_AmountTip = value; }

	public AmountDiscount getAmountDiscount(){ return m_AmountDiscount; }

	public void setAmountDiscount( AmountDiscount value ){ m_AmountDiscount = value; }

	public String getLanguage(){ return m_Language; }

	public void setLanguage( String value ){ m_Language = value; }

	public TransactionData getTransactionData(){ return m_TransactionData; }

	public void setTransactionData( TransactionData value ){ m_TransactionData = value; }

	public MerchantOptionList getMerchantOptionList(){ return m_MerchantOptionList; }

	public void setMerchantOptionList( MerchantOptionList value ){ m_MerchantOptionList = value; }

	public CustomerData getCustomerData(){ return m_CustomerData; }

	public void setCustomerData( CustomerData value ){ m_CustomerData = value; }

	public Basket getBasket(){ return m_Basket; }

	/**
	 * Storing the basket by reference means that later changes made by the caller appear in the
	 * next toXmlNode output.
	 */
	public void setBasket( Basket value ){ m_Basket = value; }

	public LoyaltyCouponList getLoyaltyCouponList(){ return m_LoyaltyCouponList; }

	public void setLoyaltyCouponList( LoyaltyCouponList value ){ m_LoyaltyCouponList = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// Each call builds a new element, so a node already returned does not follow later setter
		// changes.
		XmlNode node = new XmlNode("sixml:Request");

		// Namespace
		this.xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

		// --- Attributes
		if ( m_FunctionGroup != null ) this.xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) this.xmlSetAttribute(node, "Function", m_Function);
		// Concatenation writes the number in decimal, for example 42 becomes "42".
		if ( m_SequenceNumber != null ) this.xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber );

		// --- Members
		if ( m_UsrId != null ) this.xmlAddChild(node, "sixml:UsrId", m_UsrId.toString());
		// Composite members are handed over as objects, not as text.
		if ( m_Amount != null ) this.xmlAddChild(node, "sixml:Amount", m_Amount);
		if ( m_AmountTip != null ) this.xmlAddChild(node, "sixml:AmountTip", m_AmountTip);
		if ( m_AmountDiscount != null ) this.xmlAddChild(node, "sixml:AmountDiscount", m_AmountDiscount);
		if ( m_Language != null ) this.xmlAddChild(node, "sixml:Language", m_Language);
		if ( m_TransactionData != null ) this.xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
		if ( m_MerchantOptionList != null ) this.xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
		if ( m_CustomerData != null ) this.xmlAddChild(node, "sixml:CustomerData", m_CustomerData);
		// The basket and coupon list are the last children added, after the customer data.
		if ( m_Basket != null ) this.xmlAddChild(node, "sixml:Basket", m_Basket);
		if ( m_LoyaltyCouponList != null ) this.xmlAddChild(node, "sixml:LoyaltyCouponList", m_LoyaltyCouponList);

		// The returned node has no parent yet; the caller decides where to place it.
		return node;
	}
}
