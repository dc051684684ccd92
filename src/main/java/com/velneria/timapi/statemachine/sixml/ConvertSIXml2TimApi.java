/*
 * Builds TIM API value objects from parsed SIXml protocol objects. Each public method takes one
 * protocol element and descends into its nested elements through the other converters here. The
 * OrNull variants only add a null check, so an absent optional element comes back as null. The
 * plain variants read their argument directly and need it present. Every amount passes through the
 * private convertAmount overload or one of its siblings, and those share exponentOrDefault, while
 * optional numbers go through toInt (absent becomes 0) or toInteger (absent stays null). The class
 * has no fields, so calls share no state and may come in any order.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDcc;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.Basket;
import com.velneria.timapi.BasketItem;
import com.velneria.timapi.CardData;
import com.velneria.timapi.CardTrackData;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.Counter;
import com.velneria.timapi.Counters;
import com.velneria.timapi.ItemQuantity;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyDiscount;
import com.velneria.timapi.LoyaltyInformation;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.NativeError;
import com.velneria.timapi.PpInfo;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.SignatureInformation;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.Total;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.TrxDetail;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.protocol.constants.sixml.CounterType;
import com.velneria.timapi.protocol.constants.sixml.CouponRejectionReason;
import com.velneria.timapi.protocol.constants.sixml.Cvm;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType;
import com.velneria.timapi.protocol.constants.sixml.MerchantAction;
import com.velneria.timapi.protocol.constants.sixml.PaymentProtocol;
import com.velneria.timapi.protocol.constants.sixml.PosEntryMode;
import com.velneria.timapi.protocol.constants.sixml.ProcessingDisposition;
import com.velneria.timapi.protocol.constants.sixml.ReceiptItemType;
import com.velneria.timapi.protocol.constants.sixml.ReceiptType;
import com.velneria.timapi.protocol.constants.sixml.Recipient;
import com.velneria.timapi.protocol.constants.sixml.ResponseType;
import com.velneria.timapi.protocol.constants.sixml.TransactionType;
import com.velneria.timapi.protocol.sixml.AdditionalInfoItem;
import com.velneria.timapi.protocol.sixml.AdditionalInfoList;
import com.velneria.timapi.protocol.sixml.AmountTip;
import com.velneria.timapi.protocol.sixml.CommandResponseList;
import com.velneria.timapi.protocol.sixml.Item;
import com.velneria.timapi.protocol.sixml.LoyaltyCouponList;
import com.velneria.timapi.protocol.sixml.LoyaltyInformationList;
import com.velneria.timapi.protocol.sixml.VasInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the SIXml elements of terminal responses and notifications into the TIM API value
 * classes; the counterpart of ConvertTimApi2SIXml. Wire strings go through the mappers in
 * protocol.constants.sixml, so an unknown string gives a null enum value rather than an error.
 * A missing mandatory element, or an unknown currency code, throws; the state machine reports
 * that as an invalid answer.
 */
public final class ConvertSIXml2TimApi {

    private ConvertSIXml2TimApi() {
        /* prevent instantiation */
    }

    /**
     * Copies value, currency and exponent unscaled: value 1250 with exponent 2 in CHF stays 1250
     * with exponent 2. Without an exponent attribute the currency's exponent applies.
     */
    public static Amount convertAmount(com.velneria.timapi.protocol.sixml.Amount amount) {
        // Delegates to the private three-argument overload, which also serves tips, taxes, totals
        // and gross amounts. Because that overload unboxes the value, an element without a value
        // throws NullPointerException.
        return convertAmount(amount.getValue(), amount.getCurrency(), amount.getExponent());
    }

    /**
     * Use this where the amount element is optional. convertAmount itself would fail on a null
     * element.
     */
    public static Amount convertAmountOrNull(com.velneria.timapi.protocol.sixml.Amount amount) {
        return amount != null ? convertAmount(amount) : null;
    }

    /**
     * A tip is an ordinary amount on the TIM API side.
     */
    public static Amount convertAmountTipOrNull(AmountTip amountTip) {
        // The tip element's value, currency and exponent are unpacked and passed to the same
        // private overload as every other amount, so the exponent fallback is identical.
        return amountTip != null ? convertAmount(amountTip.getValue(), amountTip.getCurrency(), amountTip.getExponent()) : null;
    }

    /**
     * Rate and rate exponent are mandatory. Markup and markup exponent are optional and copied as
     * sent. The base value takes the currency's exponent (see AmountDcc).
     */
    public static AmountDcc convertAmountDccOrNull(com.velneria.timapi.protocol.sixml.AmountDcc amountDcc) {
        // A null element gives null. Once the element is present, value, rate and rate exponent
        // are unboxed, so a missing one of these throws NullPointerException.
        if (amountDcc == null) {
            return null;
        }
        // Value becomes a long, and rate and rate exponent are narrowed with intValue(), which
        // keeps only the low 32 bits. Markup and markup exponent stay boxed, so null passes
        // through.
        return new AmountDcc(amountDcc.getValue().longValue(),
                Currency.withCode(amountDcc.getCurrency()),
                amountDcc.getRate().intValue(),
                amountDcc.getRateExponent().intValue(),
                amountDcc.getMarkup(),
                amountDcc.getMarkupExponent());
    }

    /**
     * Same fields, month 0-based on both sides.
     */
    public static TimeDate convertTimeDate(com.velneria.timapi.protocol.TimeDate timeDate) {
        // timeDate must be non-null. The six fields go into one constructor call in year, month,
        // day, hour, minute, second order.
        return new TimeDate(timeDate.getYear(), timeDate.getMonth(), timeDate.getDay(),
                timeDate.getHour(), timeDate.getMinute(), timeDate.getSecond());
    }

    /**
     * This is the variant used for optional times in this class, such as the card expiry date and
     * the transaction time stamp.
     */
    public static TimeDate convertTimeDateOrNull(com.velneria.timapi.protocol.TimeDate timeDate) {
        return timeDate != null ? convertTimeDate(timeDate) : null;
    }

    /**
     * Receipts and receipt items keep their order. A recipient the TIM API does not know (such as
     * one meant for both sides) becomes null, which the receipt formatter treats as "for every
     * recipient".
     */
    public static PrintData convertPrintData(com.velneria.timapi.protocol.sixml.PrintData printData) {
        // Formatted receipt texts. Each one keeps the recipient it was sent with, mapped through
        // Recipient.convert.
        List<Receipt> receipts = new ArrayList<>();
        for (com.velneria.timapi.protocol.sixml.Receipt receipt : printData.getReceipt()) {
            receipts.add(new Receipt(Recipient.convert(receipt.getRecipient()), receipt.getValue()));
        }

        // Unformatted receipt item groups, in the form a ReceiptFormatter accepts for turning into
        // Receipt objects.
        List<ReceiptItems> receiptItems = new ArrayList<>();
        for (com.velneria.timapi.protocol.sixml.ReceiptItems sixmlItems : printData.getReceiptItems()) {
            List<ReceiptItem> items = new ArrayList<>();
            // Each item carries its own recipient, so one group may mix items meant for different
            // recipients.
            for (com.velneria.timapi.protocol.sixml.ReceiptItem item : sixmlItems.getReceiptItem()) {
                items.add(new ReceiptItem(
                        ReceiptItemType.convert(item.getReceiptItemType()),
                        Recipient.convert(item.getRecipient()),
                        item.getValue()));
            }
            // A group is added even when it holds no items, and it keeps its receipt type.
            receiptItems.add(new ReceiptItems(ReceiptType.convert(sixmlItems.getReceiptType()), items));
        }

        // Either list may be empty. An element with neither receipts nor items still gives a
        // non-null PrintData.
        return new PrintData(receipts, receiptItems);
    }

    public static PrintData convertPrintDataOrNull(com.velneria.timapi.protocol.sixml.PrintData printData) {
        return printData != null ? convertPrintData(printData) : null;
    }

    /**
     * Track data keep their order. Loyalty information becomes a map from info type to value; for
     * a repeated type the last entry wins. Missing numbers become 0 (key index) or null.
     */
    public static CardData convertCardData(com.velneria.timapi.protocol.sixml.CardData cardData) {
        // A track without a number is given track number 0 by toInt.
        List<CardTrackData> cardTrackDatas = new ArrayList<>();
        for (com.velneria.timapi.protocol.sixml.CardTrackData trackData : cardData.getCardTrackData()) {
            cardTrackDatas.add(new CardTrackData(toInt(trackData.getTrackNum()), trackData.getValue()));
        }

        // This map is created in every case, so a card without loyalty information gets an empty
        // map rather than null. The VAS map in convertCheckoutInformation differs and stays null
        // when absent.
        Map<String, byte[]> loyaltyInformation = new HashMap<>();
        if (cardData.getLoyaltyInformationList() != null) {
            for (com.velneria.timapi.protocol.sixml.LoyaltyInformation info : cardData.getLoyaltyInformationList().getLoyaltyInformation()) {
                // The entries go into a HashMap, so the order they arrived in is not kept.
                loyaltyInformation.put(info.getLoyaltyInfoType(), info.getValue());
            }
        }

        // The arguments are positional and many of them are Strings, so swapping two would still
        // compile but would change their meaning. POS entry mode is narrowed to an Integer before
        // convertIfValid, and processing disposition goes through convertIfValid too.
        return new CardData(
                PosEntryMode.convertIfValid(toInteger(cardData.getPosEntryMode())),
                cardData.getAid(),
                cardData.getAcc(),
                cardData.getCardNumber(),
                cardData.getCardNumberPrintable(),
                cardData.getCardNumberPrintableCardholder(),
                cardData.getCardNumberEnc(),
                toInt(cardData.getCardNumberEncKeyIndex()),
                convertTimeDateOrNull(cardData.getCardExpiryDate()),
                cardData.getBrandName(),
                cardData.getTenderName(),
                cardTrackDatas,
                loyaltyInformation,
                cardData.getCardRef(),
                ProcessingDisposition.convertIfValid(cardData.getProcessingDisposition()),
                cardData.getLanguage(),
                toInteger(cardData.getCardCountryCode()),
                toInteger(cardData.getTerminalCountryCode()),
                cardData.getUid());
    }

    public static CardData convertCardDataOrNull(com.velneria.timapi.protocol.sixml.CardData cardData) {
        return cardData != null ? convertCardData(cardData) : null;
    }

    /**
     * With addTrmTransRef set and no terminal transaction reference sent, one of the "TID +
     * TransSeq" kind is built: "00" + terminal id + transaction sequence number, e.g. "00" +
     * "12345678" + "42". It needs both the terminal id and the sequence number; otherwise the
     * reference stays as sent. A missing acquirer id becomes 0.
     */
    public static TransactionInformation convertTransactionInformation(String terminalId,
            com.velneria.timapi.protocol.sixml.TransactionInformation info,
            boolean addTrmTransRef) {
        String trmTransRef = info.getTrmTransRef();
        // The sequence number is appended in its string form with no padding. For example,
        // terminal id "12345678" and sequence 7 give "00123456787".
        if (trmTransRef == null && addTrmTransRef && terminalId != null && info.getTransSeq() != null) {
            trmTransRef = "00" + terminalId + info.getTransSeq();
        }

        // The local trmTransRef is passed, not info.getTrmTransRef(), so a built reference takes
        // effect. PosEntryMode uses convertIfValid, while Cvm and MerchantAction use convert.
        return new TransactionInformation(
                PosEntryMode.convertIfValid(toInteger(info.getPosEntryMode())),
                Cvm.convert(info.getCvm()),
                MerchantAction.convert(info.getMerchantAction()),
                info.getAuthCode(),
                convertTimeDateOrNull(info.getTimeStamp()),
                info.getTransRef(),
                info.getTransSeq(),
                toInt(info.getAcqId()),
                convertSignatureInformationOrNull(info.getSignatureInformation()),
                trmTransRef,
                info.getAcqTransRef(),
                info.getSixTrxRefNum(),
                info.getCardholderName(),
                info.getClientIdentifier(),
                info.getAccountNumber(),
                info.getPersonOid(),
                info.getCardId(),
                info.getNgvUsedFlag());
    }

    public static TransactionInformation convertTransactionInformationOrNull(String terminalId,
            com.velneria.timapi.protocol.sixml.TransactionInformation info,
            boolean addTrmTransRef) {
        // terminalId and addTrmTransRef only matter when info is present.
        return info != null ? convertTransactionInformation(terminalId, info, addTrmTransRef) : null;
    }

    /**
     * Counters, totals and transaction details keep their order. Totals and details carry their
     * sums in the currency and exponent of their total; a missing sum stays null, a missing count
     * becomes 0.
     */
    public static Counters convertCounters(com.velneria.timapi.protocol.sixml.Counters counters) {
        // Three nested levels: counters, then the totals of each counter, each total with its own
        // currency, then the transaction details of each total.
        List<Counter> counterList = new ArrayList<>();
        for (com.velneria.timapi.protocol.sixml.Counter counter : counters.getCounter()) {
            List<Total> totals = new ArrayList<>();
            for (com.velneria.timapi.protocol.sixml.Total total : counter.getTotal()) {
                // Currency and exponent are resolved once per total. Every sum of the total and of
                // its details reuses them.
                Currency currency = Currency.withCode(total.getCurrency());
                // This is the same fallback as exponentOrDefault, written inline. For example, a
                // total sent without an exponent, in a currency whose exponent field is 2, gets
                // exponent 2, and its sums are built with that scale.
                int exponent = total.getExponent() != null ? total.getExponent().intValue() : currency.exponent;

                List<TrxDetail> trxDetails = new ArrayList<>();
                for (com.velneria.timapi.protocol.sixml.TrxDetail detail : total.getTrxDetail()) {
                    // A missing DCC flag counts as false. The markup and its exponent are copied
                    // as sent.
                    trxDetails.add(new TrxDetail(
                            detail.getDccFlag() != null && detail.getDccFlag().booleanValue(),
                            TransactionType.convert(detail.getTransactionType()),
                            toInt(detail.getCount()),
                            convertSumOrNull(detail.getAmountSum(), currency, exponent),
                            convertSumOrNull(detail.getAmountSumTip(), currency, exponent),
                            convertSumOrNull(detail.getAmountSumOther(), currency, exponent),
                            detail.getAid(),
                            detail.getMarkup(),
                            detail.getMarkupExponent()));
                }

                // The total also stores the resolved currency and exponent, so readers see the
                // same scale its sums were built with.
                totals.add(new Total(
                        toInt(total.getCount()),
                        convertSumOrNull(total.getAmountSum(), currency, exponent),
                        convertSumOrNull(total.getAmountSumTip(), currency, exponent),
                        convertSumOrNull(total.getAmountSumOther(), currency, exponent),
                        trxDetails,
                        currency,
                        exponent));
            }

            // Acquirer id and the three counts become 0 when absent, so a 0 cannot be told apart
            // from a value that was not sent. Payment protocol goes through convertIfValid.
            counterList.add(new Counter(
                    counter.getBrandName(),
                    PaymentProtocol.convertIfValid(counter.getPaymentProtocol()),
                    toInt(counter.getAcqId()),
                    toInt(counter.getCount()),
                    toInt(counter.getCountDcc()),
                    toInt(counter.getCountForeign()),
                    totals));
        }

        // A missing sequence counter becomes 0. The counter type is mapped through
        // CounterType.convert.
        return new Counters(CounterType.convert(counters.getCounterType()), toInt(counters.getSeqCounter()), counterList);
    }

    public static Counters convertCountersOrNull(com.velneria.timapi.protocol.sixml.Counters counters) {
        return counters != null ? convertCounters(counters) : null;
    }

    /**
     * A missing code becomes 0. Value and source are copied unchanged.
     */
    public static NativeError convertNativeErrorOrNull(com.velneria.timapi.protocol.sixml.NativeError nativeError) {
        if (nativeError == null) {
            return null;
        }
        return new NativeError(nativeError.getValue(), nativeError.getSource(), toInt(nativeError.getCode()));
    }

    /**
     * Payment protocol uses convertIfValid. The three PpEp2 fields are copied as sent.
     */
    public static PpInfo convertPpInfoOrNull(com.velneria.timapi.protocol.sixml.PpInfo ppInfo) {
        if (ppInfo == null) {
            return null;
        }
        return new PpInfo(
                PaymentProtocol.convertIfValid(ppInfo.getPaymentProtocol()),
                ppInfo.getPpEp2TransSeqCntOrig(),
                ppInfo.getPpEp2AuthReslt(),
                ppInfo.getPpEp2AuthRespC());
    }

    /**
     * Inverse of ConvertTimApi2SIXml.convertBasket: items keep their order, every amount and the
     * quantity are converted only when present.
     */
    public static Basket convertBasketOrNull(com.velneria.timapi.protocol.sixml.Basket sixmlBasket) {
        if (sixmlBasket == null) {
            return null;
        }

        // Items are appended to the list the Basket exposes through getItems, so their order
        // follows the element order.
        Basket basket = new Basket();
        for (Item item : sixmlBasket.getItem()) {
            // Each item starts fresh, and only the fields present are set. Absent ones keep
            // whatever the BasketItem constructor left there.
            BasketItem basketItem = new BasketItem();
            basketItem.setAuthResult(item.getItemAuthResult());
            basketItem.setItemId(item.getItemId());
            basketItem.setLoyaltyId(item.getLoyaltyId());
            basketItem.setProdDescription(item.getProdDescription());
            // The plain amount uses the public converter. The other amount elements below are
            // unpacked into value, currency and exponent for the private overload, so they get the
            // same exponent fallback.
            if (item.getAmount() != null) {
                basketItem.setAmount(convertAmount(item.getAmount()));
            }
            if (item.getAmountDiscount() != null) {
                // A discount keeps its discount id next to the amount.
                basketItem.setAmountDiscount(convertAmountDiscount(item.getAmountDiscount()));
            }
            if (item.getAmountTax() != null) {
                basketItem.setAmountTax(convertAmount(item.getAmountTax().getValue(),
                        item.getAmountTax().getCurrency(), item.getAmountTax().getExponent()));
            }
            if (item.getAmountTotal() != null) {
                basketItem.setAmountTotal(convertAmount(item.getAmountTotal().getValue(),
                        item.getAmountTotal().getCurrency(), item.getAmountTotal().getExponent()));
            }
            if (item.getAmountGross() != null) {
                basketItem.setAmountGross(convertAmount(item.getAmountGross().getValue(),
                        item.getAmountGross().getCurrency(), item.getAmountGross().getExponent()));
            }
            if (item.getUnitAmountDiscount() != null) {
                basketItem.setUnitAmountDiscount(convertAmount(item.getUnitAmountDiscount().getValue(),
                        item.getUnitAmountDiscount().getCurrency(), item.getUnitAmountDiscount().getExponent()));
            }
            if (item.getUnitAmountGross() != null) {
                basketItem.setUnitAmountGross(convertAmount(item.getUnitAmountGross().getValue(),
                        item.getUnitAmountGross().getCurrency(), item.getUnitAmountGross().getExponent()));
            }
            // Quantity value and exponent become 0 when absent.
            if (item.getItemQuantity() != null) {
                basketItem.setItemQuantity(convertItemQuantity(item.getItemQuantity()));
            }
            basket.getItems().add(basketItem);
        }
        // The basket-level loyalty result is set once, after all items.
        basket.setLoyaltyAuthResult(sixmlBasket.getLoyaltyAuthResult());
        return basket;
    }

    /**
     * Entries keep the terminal's text codes; for a repeated code the last entry wins. A missing
     * list gives an empty map.
     */
    public static Map<Long, String> convertAdditionalInfoOrEmpty(AdditionalInfoList additionalInfoList) {
        // Keyed by the item text code as a Long. The map is a HashMap, so the order the entries
        // arrived in is lost.
        Map<Long, String> additionalInfo = new HashMap<>();
        if (additionalInfoList != null) {
            for (AdditionalInfoItem item : additionalInfoList.getAdditionalInfoItem()) {
                additionalInfo.put(item.getItemTextcode(), item.getValue());
            }
        }
        return additionalInfo;
    }

    /**
     * Inverse of ConvertTimApi2SIXml.convertLoyaltyItem. Amounts and quantity are set only when
     * present; discounts and coupons keep their order.
     */
    public static LoyaltyItem convertLoyaltyItem(com.velneria.timapi.protocol.sixml.LoyaltyItem sixmlItem) {
        LoyaltyItem loyaltyItem = new LoyaltyItem();
        loyaltyItem.setItemId(sixmlItem.getItemId());
        loyaltyItem.setProdDescription(sixmlItem.getProdDescription());

        // The item's plain amount uses the public converter, while the total below is unpacked for
        // the private overload.
        if (sixmlItem.getAmount() != null) {
            loyaltyItem.setAmount(convertAmount(sixmlItem.getAmount()));
        }
        if (sixmlItem.getItemQuantity() != null) {
            loyaltyItem.setItemQuantity(convertItemQuantity(sixmlItem.getItemQuantity()));
        }
        if (sixmlItem.getAmountTotal() != null) {
            loyaltyItem.setAmountTotal(convertAmount(sixmlItem.getAmountTotal().getValue(),
                    sixmlItem.getAmountTotal().getCurrency(), sixmlItem.getAmountTotal().getExponent()));
        }
        // Each discount resolves its own currency and exponent. Its value is unboxed, so a
        // discount without a value throws NullPointerException.
        if (sixmlItem.getLoyaltyDiscountList() != null) {
            for (com.velneria.timapi.protocol.sixml.LoyaltyDiscount discount : sixmlItem.getLoyaltyDiscountList().getLoyaltyDiscount()) {
                Currency currency = Currency.withCode(discount.getCurrency());
                loyaltyItem.getLoyaltyDiscounts().add(new LoyaltyDiscount(discount.getValue().longValue(), currency,
                        exponentOrDefault(discount.getExponent(), currency), discount.getDiscountDescription()));
            }
        }
        // Coupons go through the same private converter that checkout information uses.
        if (sixmlItem.getLoyaltyCouponList() != null) {
            loyaltyItem.getLoyaltyCoupons().addAll(convertLoyaltyCoupons(sixmlItem.getLoyaltyCouponList()));
        }
        return loyaltyItem;
    }

    /**
     * Lists the terminal did not send stay null, as does the provide-basket flag. VAS information
     * becomes a map from info type to value; for a repeated type the last entry wins.
     */
    public static VasCheckoutInformation convertCheckoutInformation(com.velneria.timapi.protocol.sixml.VasCheckoutInformation info) {
        // Unlike the loyalty map in convertCardData, each of these results stays null unless its
        // element was sent. That lets a caller tell an absent list from an empty one.
        List<LoyaltyCoupon> loyaltyCoupons = null;
        if (info.getLoyaltyCouponList() != null) {
            loyaltyCoupons = convertLoyaltyCoupons(info.getLoyaltyCouponList());
        }

        List<LoyaltyInformation> loyaltyInformation = null;
        if (info.getLoyaltyInformationList() != null) {
            loyaltyInformation = convertLoyaltyInformation(info.getLoyaltyInformationList());
        }

        Map<String, byte[]> vasInformation = null;
        if (info.getVasInformationList() != null) {
            // The VAS map is created only inside this branch, so a present but empty list gives an
            // empty map.
            vasInformation = new HashMap<>();
            for (VasInformation vasInfo : info.getVasInformationList().getVasInformation()) {
                vasInformation.put(vasInfo.getVasInfoType(), vasInfo.getValue());
            }
        }

        return new VasCheckoutInformation(loyaltyCoupons, loyaltyInformation, info.getProvideBasket(), vasInformation);
    }

    /**
     * One response per command in the order received; a missing list gives an empty one.
     */
    public static List<CommandResponse> convertCommandResponseList(CommandResponseList commandResponseList) {
        // A missing order number becomes 0 through toInt. Card response data is copied as sent.
        List<CommandResponse> commandResponses = new ArrayList<>();
        if (commandResponseList != null) {
            for (com.velneria.timapi.protocol.sixml.CommandResponse response : commandResponseList.getCommandResponse()) {
                commandResponses.add(new CommandResponse(
                        toInt(response.getOrderNumber()),
                        ResponseType.convert(response.getResponseType()),
                        response.getCardResponse()));
            }
        }
        return commandResponses;
    }

    /**
     * Resolves the currency code first, because the exponent fallback needs the currency's
     * exponent field. Value is unboxed, so a null value throws NullPointerException.
     */
    private static Amount convertAmount(Long value, String currencyCode, Long exponent) {
        Currency currency = Currency.withCode(currencyCode);
        return new Amount(value.longValue(), currency, exponentOrDefault(exponent, currency));
    }

    /**
     * Works like the private convertAmount, but builds an AmountDiscount that also carries the
     * discount id.
     */
    private static AmountDiscount convertAmountDiscount(com.velneria.timapi.protocol.sixml.AmountDiscount amountDiscount) {
        Currency currency = Currency.withCode(amountDiscount.getCurrency());
        return new AmountDiscount(amountDiscount.getValue().longValue(), currency,
                exponentOrDefault(amountDiscount.getExponent(), currency), amountDiscount.getDiscountId());
    }

    /** A counter sum in the currency and exponent of its total; null when not sent. */
    private static Amount convertSumOrNull(Long sum, Currency currency, int exponent) {
        // Unlike convertAmount, this takes a currency and exponent the caller has already
        // resolved.
        return sum != null ? new Amount(sum.longValue(), currency, exponent) : null;
    }

    /**
     * Value and exponent become 0 when absent, and the quantity type is copied as sent. For
     * example, value 15 with exponent 1 is passed as 15 and 1.
     */
    private static ItemQuantity convertItemQuantity(com.velneria.timapi.protocol.sixml.ItemQuantity itemQuantity) {
        return new ItemQuantity(toInt(itemQuantity.getValue()), toInt(itemQuantity.getExponent()),
                itemQuantity.getItemQuantityType());
    }

    /**
     * Each coupon resolves its own currency and exponent. The rejection reason is mapped through
     * CouponRejectionReason.convert.
     */
    private static List<LoyaltyCoupon> convertLoyaltyCoupons(LoyaltyCouponList couponList) {
        List<LoyaltyCoupon> coupons = new ArrayList<>();
        for (com.velneria.timapi.protocol.sixml.LoyaltyCoupon coupon : couponList.getLoyaltyCoupon()) {
            Currency currency = Currency.withCode(coupon.getCurrency());
            coupons.add(new LoyaltyCoupon(coupon.getValue().longValue(), currency,
                    exponentOrDefault(coupon.getExponent(), currency), coupon.getCouponId(),
                    CouponRejectionReason.convert(coupon.getCouponRejectionReason())));
        }
        return coupons;
    }

    /**
     * Unlike the map built in convertCardData, this keeps every entry, duplicates included, in the
     * order received, along with its function type and loyalty number.
     */
    private static List<LoyaltyInformation> convertLoyaltyInformation(LoyaltyInformationList infoList) {
        List<LoyaltyInformation> loyaltyInformation = new ArrayList<>();
        for (com.velneria.timapi.protocol.sixml.LoyaltyInformation info : infoList.getLoyaltyInformation()) {
            loyaltyInformation.add(new LoyaltyInformation(info.getValue(),
                    LoyaltyFunctionType.convert(info.getLoyaltyFunctionType()),
                    info.getLoyaltyInfoType(), info.getLoyaltyNumber()));
        }
        return loyaltyInformation;
    }

    /**
     * Width and height become 0 when absent. The image bytes are copied as sent.
     */
    private static SignatureInformation convertSignatureInformationOrNull(com.velneria.timapi.protocol.sixml.SignatureInformation info) {
        if (info == null) {
            return null;
        }
        return new SignatureInformation(ImageFileFormat.convert(info.getImageFileFormat()),
                toInt(info.getImageWidth()), toInt(info.getImageHeight()), info.getValue());
    }

    /**
     * Only null falls back. For example, a null exponent in a currency whose exponent field is 2
     * gives 2, but an explicit 0 stays 0.
     */
    private static int exponentOrDefault(Long exponent, Currency currency) {
        return exponent != null ? exponent.intValue() : currency.exponent;
    }

    /** 0 for a number the terminal did not send. */
    private static int toInt(Long value) {
        // intValue keeps only the low 32 bits, so a larger value wraps. For example, 2147483648
        // becomes -2147483648.
        return value != null ? value.intValue() : 0;
    }

    /**
     * Narrows the same way as toInt but keeps absence as null. In this class it is used for POS
     * entry mode and the card and terminal country codes.
     */
    private static Integer toInteger(Long value) {
        return value != null ? Integer.valueOf(value.intValue()) : null;
    }
}
