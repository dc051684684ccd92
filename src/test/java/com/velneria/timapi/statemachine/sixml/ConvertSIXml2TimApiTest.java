/*
 * Parses one SIXml purchase response from literal XML with XmlReader and passes its parts through
 * the static ConvertSIXml2TimApi converters. Every test then checks the TIM API value objects that
 * come out. The purchase helper fixes all elements and lets a test change only the Amount
 * attributes and an optional TrmTransRef attribute. The checks cover amount exponents, DCC rate
 * and markup, card data, transaction information with its time stamp and built reference, and
 * print data with receipts and items.
 */
package com.velneria.timapi.statemachine.sixml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDcc;
import com.velneria.timapi.CardData;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.PosEntryMode;
import com.velneria.timapi.constants.ProcessingDisposition;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.sixml.Response_Purchase;

/** A parsed purchase response turned into the TIM API value classes. */
public class ConvertSIXml2TimApiTest {

    /**
     * The sixml prefix is declared on the root element so that every sixml: element in the
     * response resolves.
     */
    private static final String NS = "xmlns:sixml=\"http://www.six-payment-services.com/\"";

    /**
     * Both strings go straight into a start tag, so a non-empty value must begin with a blank; an
     * empty string leaves the attribute out.
     */
    private static Response_Purchase purchase(String amountAttrs, String trmTransRef) {
        return new Response_Purchase(new XmlReader().readXml(
                "<sixml:Response " + NS + " FunctionGroup=\"FinTransaction\" Function=\"Purchase\" SequenceNumber=\"7\" ResultCode=\"0\">"
                + "<sixml:Amount Currency=\"CHF\"" + amountAttrs + ">1250</sixml:Amount>"
                + "<sixml:AmountDcc Currency=\"EUR\" Exponent=\"2\" Rate=\"10473\" RateExponent=\"4\" Markup=\"35\" MarkupExponent=\"-1\">1309</sixml:AmountDcc>"
                + "<sixml:TransactionInformation PosEntryMode=\"5\" AuthCode=\"A1B2\" TimeStamp=\"20240305T140709+0100\""
                + " TransRef=\"4711\" TransSeq=\"12\"" + trmTransRef + "/>"
                + "<sixml:CardData PosEntryMode=\"5\" CardNumberPrintable=\"xxxx1234\" CardExpiryDate=\"0526\" BrandName=\"MasterCard\""
                + " ProcessingDisposition=\"OnEFT\" CardCountryCode=\"756\">"
                + "<sixml:CardTrackData TrackNum=\"2\">1234</sixml:CardTrackData></sixml:CardData>"
                + "<sixml:PrintData><sixml:Receipt Recipient=\"Cardholder\">Thank you</sixml:Receipt>"
                + "<sixml:ReceiptItems ReceiptType=\"Purchase\">"
                + "<sixml:ReceiptItem ReceiptItemType=\"AuthCode\" Recipient=\"Merchant\">A1B2</sixml:ReceiptItem>"
                + "<sixml:ReceiptItem ReceiptItemType=\"BrandName\" Recipient=\"Both\">MasterCard</sixml:ReceiptItem>"
                + "</sixml:ReceiptItems></sixml:PrintData></sixml:Response>"));
    }

    @Test
    public void amountKeepsSentExponentOrTakesCurrencyExponent() {
        // With Exponent 3, the value 1250 is read as 1250 / 10^3 = 1.25.
        Amount sent = ConvertSIXml2TimApi.convertAmount(purchase(" Exponent=\"3\"", "").getAmount());
        assertEquals(1250, sent.getAmount());
        assertEquals(Currency.CHF, sent.getCurrency());
        assertEquals(3, sent.getExponent());
        assertEquals(1.25, sent.getDecimalValue(), 1e-9);

        // With no Exponent sent, the CHF exponent 2 applies, so 1250 becomes 12.5.
        Amount implied = ConvertSIXml2TimApi.convertAmount(purchase("", "").getAmount());
        assertEquals(2, implied.getExponent());
        assertEquals(12.5, implied.getDecimalValue(), 1e-9);
    }

    @Test
    public void dccAmountGivesRateAndMarkupAsDecimals() {
        // The value 1309 with exponent 2 gives 13.09, and Rate 10473 with RateExponent 4 gives
        // 1.0473. Markup 35 with MarkupExponent -1 gives 3.5, so the markup is divided by 10 to
        // the negated exponent.
        AmountDcc dcc = ConvertSIXml2TimApi.convertAmountDccOrNull(purchase("", "").getAmountDcc());
        assertEquals(Currency.EUR, dcc.getCurrency());
        assertEquals(13.09, dcc.getDecimalValue(), 1e-9);
        assertEquals(1.0473, dcc.getRateDecimal(), 1e-9);
        assertEquals(3.5, dcc.getMarkupDecimal(), 1e-9);
        // A missing DCC amount converts to null rather than failing.
        assertNull(ConvertSIXml2TimApi.convertAmountDccOrNull(null));
    }

    @Test
    public void cardDataIsConverted() {
        CardData card = ConvertSIXml2TimApi.convertCardData(purchase("", "").getCardData());
        // PosEntryMode 5 maps to ICC.
        assertEquals(PosEntryMode.ICC, card.getPosEntryMode());
        assertEquals("xxxx1234", card.getCardNumberPrintable());
        assertEquals("MasterCard", card.getBrandName());
        // CardExpiryDate 0526 is read as month 05 and year 26, giving 2026; the month is
        // zero-based, so May comes back as 4.
        assertEquals(2026, card.getCardExpiryDate().getYear());
        assertEquals(4, card.getCardExpiryDate().getMonth());
        assertEquals(ProcessingDisposition.ON_EFT, card.getProcessingDisposition());
        assertEquals(Integer.valueOf(756), card.getCardCountryCode());
        assertEquals(2, card.getCardTrackDatas().get(0).getTrackNum());
        // The track text 1234 becomes the bytes 0x12 and 0x34, two hex digits to a byte.
        assertArrayEquals(new byte[] { 0x12, 0x34 }, card.getCardTrackDatas().get(0).getData());
    }

    @Test
    public void transactionInformationGivesTimeStampAndBuildsTrmTransRef() {
        com.velneria.timapi.protocol.sixml.TransactionInformation sent = purchase("", "").getTransactionInformation();
        // The first argument is the terminal id, and true lets the converter build a TrmTransRef
        // when the terminal sent none.
        TransactionInformation info = ConvertSIXml2TimApi.convertTransactionInformation("12345678", sent, true);
        assertEquals(PosEntryMode.ICC, info.getPosEntryMode());
        assertEquals("A1B2", info.getAuthCode());
        assertEquals(Long.valueOf(4711), info.getTransRef());
        // fields are local time (zone dependent), copied one to one; March is month 2
        com.velneria.timapi.protocol.TimeDate ts = sent.getTimeStamp();
        TimeDate t = info.getTimeStamp();
        // 14:07 on 5 March at +0100 stays in March 2024 in any time zone, so year and month can be
        // checked directly.
        assertEquals(2024, t.getYear());
        assertEquals(2, t.getMonth());
        assertArrayEquals(new int[] { ts.getDay(), ts.getHour(), ts.getMinute(), ts.getSecond() },
                new int[] { t.getDay(), t.getHour(), t.getMinute(), t.getSecond() });
        // The zone offset is whole minutes, so the seconds stay 09 in every zone.
        assertEquals(9, t.getSecond());
        // The built reference holds the terminal id 12345678 followed by TransSeq 12, after two
        // leading zeros.
        assertEquals("001234567812", info.getTrmTransRef());

        // a reference sent by the terminal is kept; without the flag none is built
        assertEquals("01X", ConvertSIXml2TimApi.convertTransactionInformation(
                "12345678", purchase("", " TrmTransRef=\"01X\"").getTransactionInformation(), true).getTrmTransRef());
        // With the flag false and no TrmTransRef sent, the reference stays null.
        assertNull(ConvertSIXml2TimApi.convertTransactionInformation(
                "12345678", purchase("", "").getTransactionInformation(), false).getTrmTransRef());
    }

    @Test
    public void printDataKeepsReceiptsAndItems() {
        PrintData print = ConvertSIXml2TimApi.convertPrintData(purchase("", "").getPrintData());
        assertEquals(Recipient.CARDHOLDER, print.getReceipts().get(0).getRecipient());
        assertEquals("Thank you", print.getReceipts().get(0).getValue());
        assertEquals(ReceiptType.PURCHASE, print.getReceiptItems().get(0).getReceiptType());

        // Items keep their document order: AuthCode is first and BrandName second.
        ReceiptItem auth = print.getReceiptItems().get(0).getReceiptItem().get(0);
        assertEquals(ReceiptItemType.AUTH_CODE, auth.getReceiptItemType());
        assertEquals(Recipient.MERCHANT, auth.getRecipient());
        assertEquals("A1B2", auth.getValue());

        ReceiptItem brand = print.getReceiptItems().get(0).getReceiptItem().get(1);
        assertEquals(ReceiptItemType.BRAND_NAME, brand.getReceiptItemType());
        assertNull(brand.getRecipient()); // "Both" is for every recipient
        assertEquals("MasterCard", brand.getValue());
    }
}
