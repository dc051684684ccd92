/*
 * Checks how CustomReceiptFormatter builds receipt text from receipt items, using a separate list
 * of line formats for each recipient, on a terminal that prints 20 characters per line. A @Before
 * method builds a fresh terminal and an @After method disposes of it, so each test starts with the
 * same POS id, print options and default ECR data. Each test sets line formats made of aligned
 * text elements, each with an optional condition, then calls formatReceipt and compares the
 * recipient and the full text of every receipt returned.
 */
package com.velneria.timapi.receipts;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.velneria.timapi.EcrInfo;
import com.velneria.timapi.PrintOption;
import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettings;
import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.receipts.CustomReceiptFormatter.Condition;
import com.velneria.timapi.receipts.CustomReceiptFormatter.LineFormat;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TextAlignment;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TextElement;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TextType;

/** Receipt items laid out by line formats, as the Saferpay backend sets them up. */
public class CustomReceiptFormatterTest {

    /**
     * Amount and currency have a null recipient and still appear on the cardholder receipt, while
     * brand name and masked card number each belong to one recipient, which is what the
     * conditional lines in the second test depend on.
     */
    private static final ReceiptItems ITEMS = new ReceiptItems(ReceiptType.PURCHASE, Arrays.asList(
            new ReceiptItem(ReceiptItemType.AMOUNT, null, "12.50"),
            new ReceiptItem(ReceiptItemType.CURRENCY, null, "CHF"),
            new ReceiptItem(ReceiptItemType.BRAND_NAME, Recipient.CARDHOLDER, "Visa"),
            new ReceiptItem(ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT, Recipient.MERCHANT, "xxxx1111")));

    private Terminal terminal;

    @Before
    public void createTerminal() {
        // no TimApi.cfg from the working directory
        TerminalSettings settings = new TerminalSettings(new InputStreamReader(new ByteArrayInputStream(new byte[0])));
        settings.setTerminalId("12345678");
        terminal = new Terminal(settings);
        // The POS_ID text element prints this value, so the ECR-Id lines end in POS-1.
        terminal.setPosId("POS-1");
        // 20 characters for both recipients
        terminal.setPrintOptions(Arrays.asList(
                new PrintOption(Recipient.MERCHANT, PrintFormat.NORMAL, 20, EnumSet.noneOf(PrintFlag.class)),
                new PrintOption(Recipient.CARDHOLDER, PrintFormat.NORMAL, 20, EnumSet.noneOf(PrintFlag.class))));
    }

    @After
    public void disposeTerminal() {
        terminal.dispose();
    }

    private static LineFormat line(Condition condition, TextElement... elements) {
        return new LineFormat(condition, Arrays.asList(elements));
    }

    @Test
    public void partsAreAlignedWithinThePrintWidth() {
        // Left parts run on one after another and right parts end at column 20, with trailing
        // blanks absent from the text; with 15 characters, the centred title gets floor(5/2) = 2
        // leading blanks and no trailing ones.
        CustomReceiptFormatter rf = new CustomReceiptFormatter();
        List<LineFormat> list = new ArrayList<LineFormat>();
        list.add(line(null, new TextElement("*** Receipt ***", TextAlignment.CENTER)));
        // The centred bar lands at index floor((20-1)/2) = 9, just after "Purchase " (indices 0 to
        // 8), and Visa fills indices 16 to 19, which leaves 6 blanks between them.
        list.add(line(null, new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT),
                new TextElement("|", TextAlignment.CENTER),
                new TextElement(TextType.FIELD_BRAND_NAME, TextAlignment.RIGHT)));
        // "Total " and CHF are both left aligned and join into 9 characters; 12.50 is right
        // aligned, so 20-9-5 = 6 blanks lie between them.
        list.add(line(null, new TextElement("Total ", TextAlignment.LEFT),
                new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT),
                new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT)));
        // A line format with no elements gives an empty line, seen as the trailing "\n".
        list.add(new LineFormat());
        rf.setLineFormatsCardholder(list);
        // An empty list for the merchant gives no merchant receipt, which is why only one receipt
        // comes back.
        rf.setLineFormatsMerchant(Collections.<LineFormat>emptyList());

        List<Receipt> receipts = rf.formatReceipt(terminal, ITEMS);

        assertEquals(1, receipts.size());
        assertEquals(Recipient.CARDHOLDER, receipts.get(0).getRecipient());
        assertEquals("  *** Receipt ***\n"
                + "Purchase |      Visa\n"
                + "Total CHF      12.50\n"
                + "\n", receipts.get(0).getValue());
    }

    @Test
    public void conditionsDropLinesAndFieldsComeFromTheRecipientsItems() {
        CustomReceiptFormatter rf = new CustomReceiptFormatter();
        // Fields without a value print as nothing, so the Trm-Id line shows only its label,
        // without the trailing blank.
        rf.setEmptyValueString("");
        List<LineFormat> list = new ArrayList<LineFormat>();
        // HAS_VALUES drops the line when its field has no value for the recipient, so the merchant
        // gets the Card line but not the Brand line, and the cardholder the reverse.
        list.add(line(Condition.HAS_VALUES, new TextElement("Card ", TextAlignment.LEFT),
                new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, TextAlignment.RIGHT)));
        list.add(line(Condition.HAS_VALUES, new TextElement("Brand ", TextAlignment.LEFT),
                new TextElement(TextType.FIELD_BRAND_NAME, TextAlignment.RIGHT)));
        list.add(line(Condition.ECR_INFO, new TextElement("ECR-Id: ", TextAlignment.LEFT),
                new TextElement(TextType.POS_ID, TextAlignment.RIGHT)));
        // With no condition, this line prints even though no item supplies FIELD_TRM_ID; the
        // terminal id set in the settings does not fill it.
        list.add(line(null, new TextElement("Trm-Id: ", TextAlignment.LEFT),
                new TextElement(TextType.FIELD_TRM_ID, TextAlignment.RIGHT)));
        rf.setLineFormatsMerchant(list);
        rf.setLineFormatsCardholder(list);

        List<Receipt> receipts = rf.formatReceipt(terminal, ITEMS);
        // The merchant receipt comes before the cardholder receipt in the list.
        assertEquals(Recipient.MERCHANT, receipts.get(0).getRecipient());
        assertEquals("Card        xxxx1111\nECR-Id:        POS-1\nTrm-Id:\n", receipts.get(0).getValue());
        assertEquals(Recipient.CARDHOLDER, receipts.get(1).getRecipient());
        assertEquals("Brand           Visa\nECR-Id:        POS-1\nTrm-Id:\n", receipts.get(1).getValue());

        // no ECR information: the ECR line goes; no items for a recipient: no receipt
        terminal.setEcrData(new ArrayList<EcrInfo>());
        ReceiptItems merchantOnly = new ReceiptItems(ReceiptType.PURCHASE, Collections.singletonList(
                new ReceiptItem(ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT, Recipient.MERCHANT, "xxxx1111")));
        receipts = rf.formatReceipt(terminal, merchantOnly);
        assertEquals(1, receipts.size());
        assertEquals("Card        xxxx1111\nTrm-Id:\n", receipts.get(0).getValue());
    }
}
