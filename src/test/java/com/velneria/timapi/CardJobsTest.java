/*
 * Drives Terminal against the terminal that StandInBase provides, for reader, card, loyalty and
 * checkout jobs. Each test first calls terminal(...) with the guides it needs. It then checks the
 * returned objects against what the standIn was given or must have computed, and reads the
 * standIn's state afterwards. Requests made in the wrong state must fail with TimException and the
 * expected ResultCode.
 */
package com.velneria.timapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.velneria.timapi.constants.CardReaderStatus;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ResponseType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Reader, card and checkout jobs through the stand-in: answers derived from its card and the requests. */
public class CardJobsTest extends StandInBase {

    /**
     * Other tests read getAmount() in minor units, so chf(45.50) is 4550.
     */
    private static Amount chf(double value) {
        return new Amount(value, Currency.CHF);
    }

    private static CommandRequest command(int order, String apdu) {
        // BigInteger drops leading zero bytes, so "00A4…" would lose its first byte. The prefix 01
        // keeps it, and copyOfRange then strips that added byte again.
        byte[] bytes = new BigInteger("01" + apdu, 16).toByteArray();
        // The single accepted answer is 90 00, the ISO 7816 success status word.
        return new CommandRequest(order, null, Arrays.copyOfRange(bytes, 1, bytes.length), null, null, null, null,
                Collections.singletonList(new byte[] {(byte) 0x90, 0}));
    }

    private static LoyaltyItem item(String id, double chf) {
        LoyaltyItem item = new LoyaltyItem();
        item.setItemId(id);
        item.setAmount(chf(chf));
        return item;
    }

    @Test
    public void closedReaderReadsNoCard() throws Exception {
        terminal(Guides.UNATTENDED, Guides.ADVANCED_RETAIL);
        terminal.closeReader();
        assertFalse(standIn.isReaderOpen());
        awaitStatus(s -> s.getCardReaderStatus() == CardReaderStatus.CARD_READER_CLOSED);
        // While the reader is closed, a balance inquiry is refused as a wrong state.
        assertEquals(ResultCode.SIXML_WRONG_STATE, assertThrows(TimException.class, terminal::balanceInquiry).getResultCode());
        terminal.openReader();
        // Once the reader is open again, ejecting the card ends in CARD_EJECTED.
        terminal.ejectCard();
        assertTrue(standIn.isReaderOpen());
        awaitStatus(s -> s.getCardReaderStatus() == CardReaderStatus.CARD_EJECTED);
    }

    @Test
    public void initTransactionReadsTheCard() throws Exception {
        standIn.setCard("MASTERCARD", "545454XXXXXX5454", "0528", "CHF");
        terminal(Guides.PETROL);
        // The petrol guide allows initTransaction, and the card data returned mirrors what setCard
        // gave the standIn.
        CardData card = terminal.initTransaction(true, chf(10));
        assertEquals("MASTERCARD", card.getBrandName());
        assertEquals("545454XXXXXX5454", card.getCardNumberPrintable());
    }

    @Test
    public void initTransactionNeedsThePetrolGuide() throws Exception {
        terminal();
        // Without the petrol guide, the API disallows initTransaction.
        assertEquals(ResultCode.API_FUNCTION_DISALLOWED,
                assertThrows(TimException.class, () -> terminal.initTransaction(true, chf(10))).getResultCode());
    }

    @Test
    public void balanceInquiryShowsWhatIsLeft() throws Exception {
        standIn.setCardBalance(20000);
        terminal(Guides.ADVANCED_RETAIL);
        terminal.transaction(TransactionType.PURCHASE, chf(45.50));
        terminal.commit();
        BalanceInquiryResponse inquiry = terminal.balanceInquiry();
        // 20000 − 4550 committed = 15450, which the receipt prints as CHF 154.50.
        assertEquals(15450, inquiry.getAmount().getAmount());
        assertTrue(inquiry.getPrintData().getReceipts().get(0).getValue().contains("Saldo: CHF 154.50"));
    }

    @Test
    public void loyaltyDataOfTheCard() throws Exception {
        terminal(Guides.VALUE_ADDED_SERVICES);
        byte[] badge = {1, 2, 3};
        // The badge bytes come back under the same key they were sent with.
        assertArrayEquals(badge, terminal.loyaltyData(null, "Badge", badge, false).getLoyaltyInformation().get("Badge"));
    }

    @Test
    public void cardCommandsStopAtTheFirstNegativeAnswer() throws Exception {
        terminal(Guides.DIALOG);
        List<CommandResponse> answers = terminal.sendCardCommand(Arrays.asList(command(1, "00A4040007A0000000031010"),
                command(2, "00B2010C08"), command(3, "00CA9F1700"), command(4, "00B2020C00")));
        // Four commands go out but only three answers come back: the third is negative, so the
        // fourth gets none.
        assertEquals(3, answers.size());
        assertEquals(ResponseType.POSITIVE, answers.get(0).getResponseType());
        // new BigInteger reads the bytes as a signed number. Because the first byte 0x6f is
        // positive and non-zero, toString(16) shows every byte, ending in 9000.
        assertEquals("6f098407a00000000310109000", new BigInteger(answers.get(0).getCardResponse()).toString(16));
        // The record read asks for 8 bytes (the last byte of the command), and the two status
        // bytes come on top.
        assertEquals(8 + 2, answers.get(1).getCardResponse().length);
        assertEquals(ResponseType.NEGATIVE, answers.get(2).getResponseType());
        // After the card commands, the terminal is in dialog mode.
        assertTrue(standIn.isDialogMode());
    }

    @Test
    public void checkoutWithLoyaltyAndAmountAdjustment() throws Exception {
        terminal(Guides.VALUE_ADDED_SERVICES);
        // vasInfo runs during the transaction. A failed adjustment is recorded in events rather
        // than thrown out of the listener.
        terminal.addListener(new DefaultTerminalListener() {
            @Override
            public void vasInfo(Terminal t, VasCheckoutInformation info) {
                try {
                    // The ECR takes the loyalty coupon off the amount
                    t.amtAdjustment(new Amount(4250 - info.getLoyaltyCoupons().get(0).getAmount(), Currency.CHF, 2));
                } catch (TimException e) {
                    events.add("AMT_ADJUSTMENT " + e.getResultCode());
                }
            }
        });
        terminal.startCheckout();
        List<LoyaltyItem> basket = terminal.provideLoyaltyBasket(Arrays.asList(item("A1", 12.50), item("B2", 30)));
        // A discount of 125 on 1250 leaves 1125 as the item total.
        assertEquals(125, basket.get(0).getLoyaltyDiscounts().get(0).getAmount());
        assertEquals(1125, basket.get(0).getAmountTotal().getAmount());
        assertEquals(3825, terminal.transaction(TransactionType.PURCHASE, chf(42.50)).getAmount().getAmount());
        terminal.commit();
        VasCheckoutInformation done = terminal.finishCheckout();
        assertEquals("LOYALTY-CHF", done.getLoyaltyCoupons().get(0).getCouponId());
        assertEquals(425, done.getLoyaltyCoupons().get(0).getAmount());
        // The checkout has already finished, so finishing it a second time is a wrong state.
        assertEquals(ResultCode.SIXML_WRONG_STATE, assertThrows(TimException.class, terminal::finishCheckout).getResultCode());
    }

    @Test
    public void amountAdjustmentOnlyDuringATransaction() throws Exception {
        terminal(Guides.VALUE_ADDED_SERVICES);
        terminal.login();
        // The terminal is logged in but no transaction is running, so an amount adjustment is
        // refused.
        assertEquals(ResultCode.SIXML_WRONG_STATE, assertThrows(TimException.class, () -> terminal.amtAdjustment(chf(1))).getResultCode());
    }

    @Test
    public void holdCommitWhileTheCommitIsAwaited() throws Exception {
        terminal(Guides.UNATTENDED);
        terminal.login();
        // holdCommit is refused before any transaction. After one, the hold is recorded once and
        // the commit still goes through.
        assertEquals(ResultCode.SIXML_WRONG_STATE, assertThrows(TimException.class, terminal::holdCommit).getResultCode());
        terminal.transaction(TransactionType.PURCHASE, chf(5));
        terminal.holdCommit();
        terminal.commit();
        assertEquals(1, standIn.getCommitHolds());
    }
}
