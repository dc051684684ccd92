/*
 * Checks that SIXml data elements read from an XML tree write back to exactly the same text, and
 * that their getters return typed values. Attributes come back as Long or Boolean and element text
 * as the value. Repeated children come back as lists. An absent optional child gives null, and a
 * repeated child that does not occur gives an empty list.
 */
package com.velneria.timapi.protocol.sixml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import org.junit.Test;

/**
 * Reads SIXml data elements into their classes and writes them back.
 */
public class SixmlElementsTest
{
	/**
	 * XmlWriter puts this prologue in front of the written text. The samples include it so that
	 * written output can be compared with the whole input string.
	 */
	private static final String PROLOGUE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * Basket with two items. The second item has only AmountTotal, so its getAmount must be null.
	 * The quantity 15 with Exponent 1 is kept as value 15 and exponent 1 rather than being scaled.
	 */
	private static final String BASKET = PROLOGUE
			+ "<sixml:Basket LoyaltyAuthResult=\"1\">"
			+ "<sixml:Item ItemId=\"A1\" ProdDescription=\"Coffee\" ItemAuthResult=\"0\">"
			+ "<sixml:Amount Currency=\"CHF\" Exponent=\"2\">450</sixml:Amount>"
			+ "<sixml:ItemQuantity Exponent=\"1\" ItemQuantityType=\"pcs\">15</sixml:ItemQuantity>"
			+ "</sixml:Item>"
			+ "<sixml:Item ItemId=\"B2\"><sixml:AmountTotal Currency=\"EUR\" Exponent=\"2\">1250</sixml:AmountTotal></sixml:Item>"
			+ "</sixml:Basket>";

	/**
	 * The Maestro brand has no children and DccAvailable 0. It checks the empty and false cases
	 * against the fully filled VISA brand.
	 */
	private static final String BRANDS = PROLOGUE
			+ "<sixml:BrandList>"
			+ "<sixml:Brand BrandName=\"VISA\" DccAvailable=\"1\" PaymentProtocol=\"EP2\" AcqId=\"5\">"
			+ "<sixml:Application Aid=\"A0000000031010\" ApplicationLabel=\"VISA CREDIT\"/>"
			+ "<sixml:CurrencyList><sixml:CurrencyItem CurrencyType=\"Domestic\">CHF</sixml:CurrencyItem></sixml:CurrencyList>"
			+ "</sixml:Brand>"
			+ "<sixml:Brand BrandName=\"Maestro\" DccAvailable=\"0\"/>"
			+ "</sixml:BrandList>";

	@Test
	public void basketRoundTrip()
	{
		Basket basket = new Basket(new XmlReader().readXml(BASKET));
		// Writing a copy made with the copy constructor, rather than the parsed object, checks
		// that the copy keeps every attribute and child in order.
		assertEquals(BASKET, new XmlWriter().writeXml(new Basket(basket).toXmlNode()));

		assertEquals(Long.valueOf(1), basket.getLoyaltyAuthResult());
		assertEquals(2, basket.getItem().size());
		Item item = basket.getItem().get(0);
		assertEquals("Coffee", item.getProdDescription());
		assertEquals("CHF", item.getAmount().getCurrency());
		assertEquals(Long.valueOf(450), item.getAmount().getValue());
		assertEquals(Long.valueOf(2), item.getAmount().getExponent());
		assertEquals(Long.valueOf(15), item.getItemQuantity().getValue());
		assertNull(item.getLoyaltyId());
		assertNull(item.getAmountDiscount());
		assertNull(basket.getItem().get(1).getAmount());
	}

	@Test
	public void brandListRoundTrip()
	{
		BrandList brands = new BrandList(new XmlReader().readXml(BRANDS));
		assertEquals(BRANDS, new XmlWriter().writeXml(brands.toXmlNode()));

		Brand visa = brands.getBrand().get(0);
		// DccAvailable 1 reads as Boolean TRUE, and 0 reads as FALSE for the second brand below.
		assertEquals(Boolean.TRUE, visa.getDccAvailable());
		assertEquals(Long.valueOf(5), visa.getAcqId());
		assertEquals("VISA CREDIT", visa.getApplication().get(0).getApplicationLabel());
		assertEquals("CHF", visa.getCurrencyList().getCurrencyItem().get(0).getValue());
		Brand maestro = brands.getBrand().get(1);
		assertEquals(Boolean.FALSE, maestro.getDccAvailable());
		// A single optional child that is absent, such as CurrencyList, gives null.
		assertNull(maestro.getCurrencyList());
		assertNull(maestro.getLastInitDate());
		// A repeated child that never occurs gives an empty list rather than null.
		assertEquals(0, maestro.getApplication().size());
	}
}
