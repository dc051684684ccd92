/*
 * Checks SIXml requests as they are built for the terminal. A purchase filled through its setters
 * is written to XML, read back and rewritten, and the text must match each time. assertPreset
 * checks that each request class already carries its root name, namespace, FunctionGroup and
 * Function after construction. It checks them both in the written node and through the getters.
 */
package com.velneria.timapi.protocol.sixml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.FunctionGroup;
import org.junit.Test;

/**
 * Writes SIXml requests as they go to the terminal and reads them back.
 */
public class SixmlRequestsTest
{
	/** A purchase filled the way ConvertTimApi2SIXml fills one. */
	private static Request_Purchase purchase()
	{
		// Value 1250 with exponent 2 stands for 12.50 in CHF. The amount is kept as an integer
		// plus an exponent.
		Request_Purchase purchase = new Request_Purchase();
		Amount amount = new Amount();
		amount.setCurrency(Currency.CHF.code);
		amount.setValue(1250L);
		amount.setExponent(2L);
		purchase.setAmount(amount);

		// Items get into the written XML by being added to the list the getter returns. The
		// container is then set on the request.
		MerchantOptionList options = new MerchantOptionList();
		MerchantOption option = new MerchantOption();
		option.setMerchantOptionType("ReferenceNumber");
		option.setValue("INV-42");
		options.getMerchantOption().add(option);
		purchase.setMerchantOptionList(options);

		CustomerData customerData = new CustomerData();
		CustomerDataItem item = new CustomerDataItem();
		item.setCustomerDataType("Email");
		item.setValue("a@b.ch");
		customerData.getCustomerDataItem().add(item);
		purchase.setCustomerData(customerData);

		TransactionData trx = new TransactionData();
		trx.setEcrSeqCounter(7L);
		purchase.setTransactionData(trx);
		// UsrId and SequenceNumber are set on the request itself, not inside a child element, and
		// the round trip must still recover them.
		purchase.setUsrId(1L);
		purchase.setSequenceNumber(3L);
		return purchase;
	}

	@Test
	public void purchaseRoundTrip()
	{
		// Equal text after writing, reading and rewriting shows that the reader and writer agree
		// on every attribute, child and order set above.
		String xml = new XmlWriter().writeXml(purchase().toXmlNode());
		Request_Purchase read = new Request_Purchase(new XmlReader().readXml(xml));

		assertEquals(xml, new XmlWriter().writeXml(read.toXmlNode()));
		// The copy constructor must produce the same text as the parsed request.
		assertEquals(xml, new XmlWriter().writeXml(new Request_Purchase(read).toXmlNode()));
		assertEquals(Long.valueOf(3), read.getSequenceNumber());
		assertEquals(Long.valueOf(1), read.getUsrId());
		assertEquals("CHF", read.getAmount().getCurrency());
		assertEquals(Long.valueOf(1250), read.getAmount().getValue());
		assertEquals("INV-42", read.getMerchantOptionList().getMerchantOption().get(0).getValue());
		assertEquals("Email", read.getCustomerData().getCustomerDataItem().get(0).getCustomerDataType());
		assertEquals(Long.valueOf(7), read.getTransactionData().getEcrSeqCounter());
		// Parts never set come back as null rather than as empty defaults.
		assertNull(read.getAmountTip());
		assertNull(read.getLanguage());
		// A request read from XML keeps the purchase group and function as well.
		assertPreset(FunctionGroup.FIN_TRANSACTION, Function.PURCHASE, read);
	}

	@Test
	public void presetsAsTheTerminalExpectsThem()
	{
		// The default constructor alone sets the group and the function, so the caller does not
		// have to name them.
		assertPreset(FunctionGroup.ADMIN, Function.LOGIN, new Request_Login());
		assertPreset(FunctionGroup.FIN_TRANSACTION, Function.ROLLBACK, new Request_Rollback());
		assertPreset(FunctionGroup.NON_FIN_TRANSACTION, Function.BALANCE_INQUIRY, new Request_BalanceInquiry());
		assertPreset(FunctionGroup.STATUS, Function.SYSTEM_INFORMATION, new Request_SystemInformation());
		assertPreset(FunctionGroup.DIALOG, Function.SHOW_DIALOG, new Request_ShowDialog());
	}

	/**
	 * Checks the names both as attributes of the written root and through getFunctionGroup and
	 * getFunction, against the wire values of the enums.
	 */
	private static void assertPreset(FunctionGroup group, Function function, SixmlMessage message)
	{
		XmlNode node = message.toXmlNode();
		assertEquals("sixml:Request", node.getName());
		assertEquals("http://www.six-payment-services.com/", node.getAttributes().get("xmlns:sixml"));
		assertEquals(group.value, node.getAttributes().get("FunctionGroup"));
		assertEquals(function.value, node.getAttributes().get("Function"));
		assertEquals(group.value, message.getFunctionGroup());
		assertEquals(function.value, message.getFunction());
	}
}
