/*
 * Checks that terminal responses and notifications read with XmlReader land in their message
 * classes with converted values. Numbers come back as Long, flags as Boolean and hex text as
 * bytes. Times and card dates come back with year and month getters, and repeated children as
 * lists. The same XML can be read by the generic Response or Notification class for its header,
 * and by the specific class for its content. A response written back with toXmlNode and read again
 * keeps its nested values.
 */
package com.velneria.timapi.protocol.sixml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;

/** Terminal responses and notifications parsed into their message classes. */
public class SixmlResponsesTest {

    /**
     * Namespace declaration spliced into each root element so that the samples stay short.
     */
    private static final String NS = "xmlns:sixml=\"http://www.six-payment-services.com/\"";

    private static XmlNode read(String xml) {
        return new XmlReader().readXml(xml);
    }

    @Test
    public void purchaseResponseGivesEveryConvertedValue() {
        // Fills the parts a purchase response can carry here: a DCC amount, transaction
        // information, card data with track data, and print data with receipts and receipt items.
        Response_Purchase msg = new Response_Purchase(read(
                "<sixml:Response " + NS + " FunctionGroup=\"FinTransaction\" Function=\"Purchase\" SequenceNumber=\"7\" ResultCode=\"0\">"
                + "<sixml:Amount Currency=\"CHF\" Exponent=\"2\">1250</sixml:Amount>"
                + "<sixml:AmountDcc Currency=\"EUR\" Exponent=\"2\" Rate=\"10473\" RateExponent=\"4\" Markup=\"350\" MarkupExponent=\"2\">1309</sixml:AmountDcc>"
                + "<sixml:TransactionInformation PosEntryMode=\"5\" Cvm=\"PIN\" AuthCode=\"A1B2\" TimeStamp=\"20240305T140709+0100\""
                + " TransRef=\"4711\" TransSeq=\"12\" AcqId=\"3\" TrmTransRef=\"T-1\" NgvUsedFlag=\"0\"/>"
                + "<sixml:DccDisclaimer>Rate incl. markup</sixml:DccDisclaimer>"
                + "<sixml:CardData PosEntryMode=\"5\" Aid=\"A0000000041010\" CardNumberPrintable=\"xxxx1234\" CardNumberEnc=\"0AFF\""
                + " CardExpiryDate=\"0526\" BrandName=\"MasterCard\" ProcessingDisposition=\"OnEFT\" CardCountryCode=\"756\">"
                + "<sixml:CardTrackData TrackNum=\"2\">1234</sixml:CardTrackData></sixml:CardData>"
                + "<sixml:PrintData><sixml:Receipt Recipient=\"Cardholder\">Thank you</sixml:Receipt>"
                + "<sixml:ReceiptItems ReceiptType=\"Purchase\"><sixml:ReceiptItem ReceiptItemType=\"AuthCode\" Recipient=\"Both\">A1B2</sixml:ReceiptItem>"
                + "</sixml:ReceiptItems></sixml:PrintData>"
                + "</sixml:Response>"));

        assertEquals("FinTransaction", msg.getFunctionGroup());
        assertEquals(Long.valueOf(7), msg.getSequenceNumber());
        assertEquals(Long.valueOf(0), msg.getResultCode());
        assertEquals(Long.valueOf(1250), msg.getAmount().getValue());
        assertEquals("CHF", msg.getAmount().getCurrency());
        // Elements that are not in the XML come back as null.
        assertNull(msg.getAmountDue());
        assertNull(msg.getBasket());

        AmountDcc dcc = msg.getAmountDcc();
        assertEquals(Long.valueOf(1309), dcc.getValue());
        assertEquals("EUR", dcc.getCurrency());
        // Rate and markup keep their integer value and exponent apart: 10473 with RateExponent 4
        // is a rate of 1.0473, and 350 with MarkupExponent 2 is 3.50. The getters return the raw
        // integers.
        assertEquals(Long.valueOf(10473), dcc.getRate());
        assertEquals(Long.valueOf(4), dcc.getRateExponent());
        assertEquals(Long.valueOf(350), dcc.getMarkup());
        assertEquals("Rate incl. markup", msg.getDccDisclaimer());

        TransactionInformation info = msg.getTransactionInformation();
        assertEquals(Long.valueOf(5), info.getPosEntryMode());
        assertEquals("A1B2", info.getAuthCode());
        assertEquals(2024, info.getTimeStamp().getYear());
        assertEquals(Long.valueOf(4711), info.getTransRef());
        assertEquals(Long.valueOf(3), info.getAcqId());
        // NgvUsedFlag 0 reads as Boolean FALSE.
        assertEquals(Boolean.FALSE, info.getNgvUsedFlag());

        CardData card = msg.getCardData();
        assertEquals("xxxx1234", card.getCardNumberPrintable());
        // CardNumberEnc is hex text: 0AFF becomes the two bytes 0x0a and 0xff.
        assertArrayEquals(new byte[] { 0x0a, (byte) 0xff }, card.getCardNumberEnc());
        // CardExpiryDate 0526 gives month 4, so the first two digits are the month and the getter
        // counts months from zero.
        assertEquals(4, card.getCardExpiryDate().getMonth());
        assertEquals("OnEFT", card.getProcessingDisposition());
        assertEquals(Long.valueOf(756), card.getCardCountryCode());
        assertEquals(Long.valueOf(2), card.getCardTrackData().get(0).getTrackNum());
        // Track data text is hex as well: 1234 becomes the bytes 0x12 and 0x34, not the number
        // 1234.
        assertArrayEquals(new byte[] { 0x12, 0x34 }, card.getCardTrackData().get(0).getValue());

        PrintData print = msg.getPrintData();
        assertEquals("Cardholder", print.getReceipt().get(0).getRecipient());
        assertEquals("Thank you", print.getReceipt().get(0).getValue());
        // ReceiptItems is a list of groups, each with its type and its own list of items, so an
        // item is reached through two indexes.
        ReceiptItem item = print.getReceiptItems().get(0).getReceiptItem().get(0);
        assertEquals("Purchase", print.getReceiptItems().get(0).getReceiptType());
        assertEquals("AuthCode", item.getReceiptItemType());
        assertEquals("A1B2", item.getValue());

        // written back and read again, nothing is lost
        Response_Purchase again = new Response_Purchase(msg.toXmlNode());
        // toXmlNode rebuilds the tree under a Response root. Reading it into a new message keeps
        // nested values such as the DCC rate and a receipt item.
        assertEquals("sixml:Response", msg.toXmlNode().getName());
        assertEquals(Long.valueOf(10473), again.getAmountDcc().getRate());
        assertEquals("A1B2", again.getPrintData().getReceiptItems().get(0).getReceiptItem().get(0).getValue());
    }

    @Test
    public void errorResponseGivesResultCodeAndErrorText() {
        // Error response with ResultCode 1302, a NativeError and extra info. The same tree is read
        // below by both the generic Response and Response_Error.
        XmlNode xml = read("<sixml:Response " + NS + " FunctionGroup=\"FinTransaction\" Function=\"Purchase\" SequenceNumber=\"8\" ResultCode=\"1302\">"
                + "<sixml:NativeError Code=\"51\" Source=\"Host\">Insufficient funds</sixml:NativeError>"
                + "<sixml:AdditionalErrorInfoList><sixml:AdditionalErrorInfo AdditionalErrorInfoType=\"Hint\">retry</sixml:AdditionalErrorInfo>"
                + "</sixml:AdditionalErrorInfoList></sixml:Response>");

        // The generic Response gives only the header values. Repeat is not in the XML, so it comes
        // back null.
        assertEquals(Long.valueOf(1302), new Response(xml).getResultCode());
        assertNull(new Response(xml).getRepeat());

        Response_Error msg = new Response_Error(xml);
        // getResultCode returns a Long, which is unboxed here to compare it with an int.
        assertEquals(1302, msg.getResultCode().intValue());
        assertEquals("Insufficient funds", msg.getNativeError().getValue());
        // NativeError keeps its Code attribute as a Long and its text as its value.
        assertEquals(Long.valueOf(51), msg.getNativeError().getCode());
        assertEquals("retry", msg.getAdditionalErrorInfoList().getAdditionalErrorInfo().get(0).getValue());
        // A response without PrintData yields null for it.
        assertNull(msg.getPrintData());
    }

    @Test
    public void terminalStatusNotificationIsRecognised() {
        XmlNode xml = read("<sixml:Notification " + NS + " FunctionGroup=\"Status\" Function=\"TerminalStatus\">"
                + "<sixml:TerminalId>12345678</sixml:TerminalId><sixml:TransactionStatus>Busy</sixml:TransactionStatus>"
                + "<sixml:ReceiptInformation>1</sixml:ReceiptInformation>"
                + "<sixml:DisplayContent><sixml:DisplayLine LineNum=\"2\">Insert card</sixml:DisplayLine></sixml:DisplayContent>"
                + "</sixml:Notification>");

        // The generic Notification reads the group and function attributes from the root.
        Notification generic = new Notification(xml);
        assertEquals("Status", generic.getFunctionGroup());
        assertEquals("TerminalStatus", generic.getFunction());

        Notification_TerminalStatus msg = new Notification_TerminalStatus(xml);
        assertEquals("12345678", msg.getTerminalId());
        assertEquals("Busy", msg.getTransactionStatus());
        // ReceiptInformation is the element text 1, read as boolean true.
        assertTrue(msg.getReceiptInformation());
        // SwUpdateAvailable is absent from the XML and gives null.
        assertNull(msg.getSwUpdateAvailable());
        assertEquals("Insert card", msg.getDisplayContent().getDisplayLine().get(0).getValue());
        // A notification built with the default constructor writes a Notification root, not a
        // Request root.
        assertEquals("sixml:Notification", new Notification_KeepAlive().toXmlNode().getName());
    }
}
