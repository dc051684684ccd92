/*
 * Converts API-side requests, settings and value objects into protocol message objects ready for
 * sending to a terminal. convertTransactionRequest is the hub for payment traffic: it picks a
 * protocol request class by transaction type and assembles it from the smaller converters for
 * amounts, merchant options, customer data, baskets and loyalty coupons. createLoginRequest turns
 * terminal settings, print options and the terminal's reported features into a login message,
 * asking findMatchingProtocolLevel for the level to announce. Every method is static and builds
 * fresh output objects, so no state is shared between calls and they can be called in any order.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.BasketItem;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyInformation;
import com.velneria.timapi.MerchantOption;
import com.velneria.timapi.PrintOption;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.constants.BrandBarBrand;
import com.velneria.timapi.constants.BrandMode;
import com.velneria.timapi.constants.CustomerDataType;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.ResourceParameterType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.constants.sixml.CardReader;
import com.velneria.timapi.protocol.constants.sixml.CouponRejectionReason;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType;
import com.velneria.timapi.protocol.constants.sixml.MerchantOptionType;
import com.velneria.timapi.protocol.constants.sixml.NgvMode;
import com.velneria.timapi.protocol.constants.sixml.OptionType;
import com.velneria.timapi.protocol.constants.sixml.PrintFlag;
import com.velneria.timapi.protocol.constants.sixml.PrintFormat;
import com.velneria.timapi.protocol.constants.sixml.Recipient;
import com.velneria.timapi.protocol.constants.sixml.ResourceId;
import com.velneria.timapi.protocol.constants.sixml.Theme;
import com.velneria.timapi.protocol.sixml.AdditionalInfoItem;
import com.velneria.timapi.protocol.sixml.AdditionalInfoList;
import com.velneria.timapi.protocol.sixml.Amount;
import com.velneria.timapi.protocol.sixml.AmountDiscount;
import com.velneria.timapi.protocol.sixml.AmountGross;
import com.velneria.timapi.protocol.sixml.AmountOther;
import com.velneria.timapi.protocol.sixml.AmountTax;
import com.velneria.timapi.protocol.sixml.AmountTip;
import com.velneria.timapi.protocol.sixml.AmountTotal;
import com.velneria.timapi.protocol.sixml.Basket;
import com.velneria.timapi.protocol.sixml.BrandBar;
import com.velneria.timapi.protocol.sixml.CommandRequestList;
import com.velneria.timapi.protocol.sixml.CommandResources;
import com.velneria.timapi.protocol.sixml.CustomerData;
import com.velneria.timapi.protocol.sixml.CustomerDataItem;
import com.velneria.timapi.protocol.sixml.Item;
import com.velneria.timapi.protocol.sixml.ItemQuantity;
import com.velneria.timapi.protocol.sixml.LoyaltyCouponList;
import com.velneria.timapi.protocol.sixml.LoyaltyDiscount;
import com.velneria.timapi.protocol.sixml.LoyaltyDiscountList;
import com.velneria.timapi.protocol.sixml.LoyaltyInformationList;
import com.velneria.timapi.protocol.sixml.LoyaltyItem;
import com.velneria.timapi.protocol.sixml.MerchantOptionList;
import com.velneria.timapi.protocol.sixml.PlaceholderItem;
import com.velneria.timapi.protocol.sixml.PlaceholderItemList;
import com.velneria.timapi.protocol.sixml.PrintOptionList;
import com.velneria.timapi.protocol.sixml.PrintOptions;
import com.velneria.timapi.protocol.sixml.ProtocolOption;
import com.velneria.timapi.protocol.sixml.ProtocolOptionList;
import com.velneria.timapi.protocol.sixml.Request_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Request_CancelReservation;
import com.velneria.timapi.protocol.sixml.Request_CashAdvance;
import com.velneria.timapi.protocol.sixml.Request_CollectPoints;
import com.velneria.timapi.protocol.sixml.Request_Combined;
import com.velneria.timapi.protocol.sixml.Request_Credit;
import com.velneria.timapi.protocol.sixml.Request_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Request_Giro;
import com.velneria.timapi.protocol.sixml.Request_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Request_Purchase;
import com.velneria.timapi.protocol.sixml.Request_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Request_PurchaseMailOrdered;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneOrdered;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservationPhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Request_Reservation;
import com.velneria.timapi.protocol.sixml.Request_Reversal;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.ResourceData;
import com.velneria.timapi.protocol.sixml.ResourceParameter;
import com.velneria.timapi.protocol.sixml.ResourceParameterList;
import com.velneria.timapi.protocol.sixml.Setting;
import com.velneria.timapi.protocol.sixml.SettingsList;
import com.velneria.timapi.protocol.sixml.SignatureData;
import com.velneria.timapi.protocol.sixml.UnitAmountDiscount;
import com.velneria.timapi.protocol.sixml.UnitAmountGross;
import com.velneria.timapi.protocol.sixml.WatermarkItemList;

import java.awt.Color;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only public static converters and no fields. Each method reads its arguments and returns a
 * newly built protocol object, so results from separate calls never share state.
 */
public final class ConvertTimApi2SIXml {

    /**
     * Produces one protocol Setting per map entry. The key goes through the protocol-side
     * SettingType.convert and the string value is copied unchanged. Items are appended in the
     * map's own iteration order, so an EnumMap gives enum order and a HashMap gives no fixed
     * order. An empty map yields an empty SettingsList, not null.
     */
    public static SettingsList convertSettings(Map<SettingType, String> settings) {
        SettingsList settingsList = new SettingsList();
        for( Map.Entry<SettingType, String> setting : settings.entrySet()) {
            Setting settingListItem = new Setting();
            // The fully qualified name is required because the API SettingType is imported under
            // the same simple name. convert bridges the two enum families.
            settingListItem.setSettingType( com.velneria.timapi.protocol.constants.sixml.SettingType.convert(setting.getKey()));
            settingListItem.setValue(setting.getValue());
            settingsList.getSetting().add(settingListItem);
        }
        
        return settingsList;
    }
    
    /**
     * Builds the protocol request for one transaction. It switches on type, copies the amount and
     * the optional blocks, and builds a new protocol TransactionData holding only the fields that
     * this kind of transaction sends. The guides set gates fields that belong to optional feature
     * sets, so the same request produces a smaller message when a guide is absent. request, type
     * and guides are dereferenced directly, so none may be null. Any type without a case ends in
     * IllegalArgumentException.
     */
    public static SixmlMessage convertTransactionRequest(Terminal terminal,
            TransactionRequest request,
            TransactionType type,
            EnumSet<Guides> guides) {
        
        // Read once for all cases. Most cases accept null here and then leave the TransactionData
        // block unset. The reversal case reads it without a test.
        TransactionData transactionData = request.getTransactionData();
        // Guide membership is tested once into plain booleans so that each case stays flat. For
        // example, with guides {GASTRO} a purchase gets the tip amount and tip flag, but no
        // multi-currency flag and no language.
        boolean guidesContainsGastro = guides.contains(Guides.GASTRO); 
        boolean guidesContainsPetrol = guides.contains(Guides.PETROL); 
        boolean guidesContainsUnattended = guides.contains(Guides.UNATTENDED); 
        boolean guidesContainsBanking = guides.contains(Guides.BANKING); 
        boolean guidesContainsAustrianUseCases = guides.contains(Guides.AUSTRIAN_USE_CASES);
        boolean guidesContainsValueAddedServices = guides.contains(Guides.VALUE_ADDED_SERVICES);

        switch (type) {
            case PURCHASE: {
                Request_Purchase purchase = new Request_Purchase();
                // The main amount is converted without a null test, so a purchase needs a non-null
                // amount. convertAmount dereferences its argument immediately.
                purchase.setAmount(convertAmount(request.getAmount()));
                
                // The tip amount is sent only when the gastro guide is active and the request
                // holds a tip. Without the guide, a tip on the request is dropped without error.
                if (guidesContainsGastro) {
                    if (request.getAmountTip() != null) {
                        purchase.setAmountTip(convertAmountTip(request.getAmountTip()));
                    }
                }
                
                // Empty option and customer-data collections leave the fields unset rather than
                // sending empty lists. isEmpty is called directly, so these getters must return
                // non-null collections.
                if (!request.getMerchantOptions().isEmpty()) {
                    purchase.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }
                if (!request.getCustomerData().isEmpty()) {
                    purchase.setCustomerData(convertCustomerData(request.getCustomerData()));
                }

                if (request.getBasket() != null) {
                    purchase.setBasket(convertBasket(request.getBasket()));
                }

                // The discount and the coupons both depend on the value-added-services guide.
                // Without it they are omitted even when the request supplies them.
                if (request.getAmountDiscount() != null && guidesContainsValueAddedServices) {
                    purchase.setAmountDiscount(convertAmountDiscount(request.getAmountDiscount()));
                }
                
                if (!request.getLoyaltyCouponList().isEmpty() && guidesContainsValueAddedServices) {
                    purchase.setLoyaltyCouponList(convertLoyaltyCouponList(request.getLoyaltyCouponList()));
                }

                if (transactionData != null) {
                    // A fresh protocol TransactionData is filled field by field. The API object is
                    // never passed through, so only the fields copied in this case reach the
                    // terminal. The set of fields differs per transaction type.
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setDccAllowed(transactionData.getDccAllowed());
                    // The ECR sequence counter is copied in every case that builds
                    // TransactionData, so it is the one field each of these cases has in common.
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    if (guidesContainsGastro) {
                        sixmlTrx.setTipAllowed(transactionData.getTipAllowed());
                    }
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());
                    if (guidesContainsBanking) {
                        sixmlTrx.setMultiCurrencyFlag(transactionData.getMultiCurrencyFlag());
                    }
                    
                    // The NGV clearing delay is sent only together with a non-null NGV mode, and
                    // only under the Austrian guide. The delay getter's value is boxed into a Long
                    // for the protocol field.
                    if (guidesContainsAustrianUseCases && transactionData.getNGVMode() != null ) {
                        sixmlTrx.setNGVMode(NgvMode.convert(transactionData.getNGVMode()));
                        sixmlTrx.setNGVClearingDelay(new Long(transactionData.getNGVClearingDelay()));
                    }

                    purchase.setTransactionData(sixmlTrx);
                    // Language is set on the request itself, not inside TransactionData. For
                    // purchase it depends on the petrol or unattended guide, and it is set only
                    // when transaction data exists.
                    if (guidesContainsPetrol || guidesContainsUnattended) {
                        purchase.setLanguage(transactionData.getLanguage());
                    }
                }

                // Purchase takes the user id from the request. The cash-advance, phone-authorized,
                // phone-ordered and mail-ordered cases take it from the terminal instead.
                purchase.setUsrId(request.getUserId());
                return purchase;
            }
            // Credit sends the transaction reference and, when present, the original transaction
            // date, which purchase does not. It sends no DCC, partial-approval or tip flags, no
            // basket and no loyalty data.
            case CREDIT: {
                Request_Credit credit = new Request_Credit();
                credit.setAmount(convertAmount(request.getAmount()));
                if (!request.getMerchantOptions().isEmpty()) {
                    credit.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }
                if (!request.getCustomerData().isEmpty()) {
                    credit.setCustomerData(convertCustomerData(request.getCustomerData()));
                }

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setTransRef(transactionData.getTransRef());
                    // The original date is optional. convertTimeDate reads every field of its
                    // argument, so the test keeps a missing date from failing.
                    if (transactionData.getTrxOriginalDate() != null) {
                        sixmlTrx.setTrxOriginalDate(convertTimeDate(transactionData.getTrxOriginalDate()));
                    }
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());
                    if (guidesContainsBanking) {
                        sixmlTrx.setMultiCurrencyFlag(transactionData.getMultiCurrencyFlag());
                    }
                    credit.setTransactionData(sixmlTrx);
                }
                
                credit.setUsrId(request.getUserId());
                return credit;
            }
            // Reversal carries no amount. It identifies the transaction to undo through TransSeq
            // plus the acquirer, card and terminal references, and sends the multi-currency flag
            // only under the banking guide.
            case REVERSAL: {
                Request_Reversal reversal = new Request_Reversal();

                if (!request.getMerchantOptions().isEmpty()) {
                    reversal.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }
                if (!request.getCustomerData().isEmpty()) {
                    reversal.setCustomerData(convertCustomerData(request.getCustomerData()));
                }

                // Here transactionData is dereferenced without a null test, so a reversal request
                // must carry transaction data. A request without it raises NullPointerException
                // before any message is built.
                com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                sixmlTrx.setTransSeq(transactionData.getTransSeq());
                sixmlTrx.setAcqId(transactionData.getAcqId());
                sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                sixmlTrx.setCardRef(transactionData.getCardRef());
                sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());
                if (guidesContainsBanking ) {
                    sixmlTrx.setMultiCurrencyFlag(transactionData.getMultiCurrencyFlag());
                }

                reversal.setTransactionData(sixmlTrx);
                reversal.setUsrId(request.getUserId());
                return reversal;
            }
            // Pre-authorization is the only case in this switch that null-tests the main amount,
            // so it can go out without one. The retain-card flag is likewise set only when the
            // request supplies it.
            case PRE_AUTHORIZATION: {
                Request_PreAuthorization preAuthorization = new Request_PreAuthorization();

                if (request.getAmount() != null) {
                    preAuthorization.setAmount(convertAmount(request.getAmount()));
                }
                if (!request.getMerchantOptions().isEmpty()) {
                    preAuthorization.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }
                if (!request.getCustomerData().isEmpty()) {
                    preAuthorization.setCustomerData(convertCustomerData(request.getCustomerData()));
                }
                if (request.getRetainCard() != null) {
                    preAuthorization.setRetainCardFlag(request.getRetainCard());
                }

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setDccAllowed(transactionData.getDccAllowed());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());

                    preAuthorization.setTransactionData(sixmlTrx);
                    // Same rule as purchase: the language is added only for the petrol or
                    // unattended guide, and only inside the transaction-data branch.
                    if (guidesContainsPetrol | guidesContainsUnattended) {
                        preAuthorization.setLanguage(transactionData.getLanguage());
                    }
                }

                preAuthorization.setUsrId(request.getUserId());
                return preAuthorization;
            }
            // Finalize purchase sends no merchant options, no customer data and no user id. It
            // sends the amount, optional additional info and basket, and the references including
            // TransRef and TransSeq, which tie it to the earlier transaction.
            case FINALIZE_PURCHASE: {
                Request_FinalizePurchase finalizePurchase = new Request_FinalizePurchase();

                finalizePurchase.setAmount(convertAmount(request.getAmount()));
                
                // Additional info is a map from numeric text code to value. It is converted only
                // when non-empty, and each entry becomes one list item.
                if (!request.getAdditionalInfo().isEmpty()) {
                    finalizePurchase.setAdditionalInfoList(convertAdditionalInfoList(request.getAdditionalInfo()));
                }
                
                if (request.getBasket() != null) {
                    finalizePurchase.setBasket(convertBasket(request.getBasket()));
                }
                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setTransRef(transactionData.getTransRef());
                    sixmlTrx.setTransSeq(transactionData.getTransSeq());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());
                    finalizePurchase.setTransactionData( sixmlTrx);
                }
                
                return finalizePurchase;
            }
            // Forced acceptance fills TransactionData like purchase (DCC, partial approval,
            // gastro-gated tip flag). It has no tip amount, basket, loyalty data, NGV fields or
            // language.
            case PURCHASE_FORCED_ACCEPTANCE: {
                Request_PurchaseForcedAcceptance purchaseForcedAcceptance = new Request_PurchaseForcedAcceptance();

                purchaseForcedAcceptance.setAmount(convertAmount(request.getAmount()));

                if (!request.getMerchantOptions().isEmpty()) {
                    purchaseForcedAcceptance.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }
                if (!request.getCustomerData().isEmpty()) {
                    purchaseForcedAcceptance.setCustomerData(convertCustomerData(request.getCustomerData()));
                }

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setDccAllowed(transactionData.getDccAllowed());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    if (guidesContainsGastro) {
                        sixmlTrx.setTipAllowed(transactionData.getTipAllowed());
                    }
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());
                    
                    purchaseForcedAcceptance.setTransactionData(sixmlTrx);
                }

                purchaseForcedAcceptance.setUsrId(request.getUserId());
                return purchaseForcedAcceptance;
            }
            // Cash advance sends the counter, references, TransRef and TransSeq, plus the
            // banking-gated multi-currency flag. It sends no DCC, partial-approval or tip flag.
            case CASH_ADVANCE: {
                Request_CashAdvance cashAdvance = new Request_CashAdvance();

                cashAdvance.setAmount(convertAmount(request.getAmount()));

                if (!request.getMerchantOptions().isEmpty()) {
                    cashAdvance.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }
                if (!request.getCustomerData().isEmpty()) {
                    cashAdvance.setCustomerData(convertCustomerData(request.getCustomerData()));
                }
                
                // The user id comes from the terminal and is boxed into a Long, so any user id on
                // the request is ignored for this type.
                cashAdvance.setUsrId(new Long(terminal.getUserId()));

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setTransRef(transactionData.getTransRef());
                    sixmlTrx.setTransSeq(transactionData.getTransSeq());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());
                    if (guidesContainsBanking) {
                        sixmlTrx.setMultiCurrencyFlag(transactionData.getMultiCurrencyFlag());
                    }
                    
                    cashAdvance.setTransactionData(sixmlTrx);
                }

                return cashAdvance;
            }
            // Cashback converts amountOther without a null test, so it needs that second amount.
            // The combined case below tests it first and treats it as optional.
            case PURCHASE_WITH_CASHBACK: {
                Request_PurchaseWithCashback purchaseWithCashback = new Request_PurchaseWithCashback();
                purchaseWithCashback.setAmount(convertAmount(request.getAmount()));
                purchaseWithCashback.setAmountOther(convertAmountOther(request.getAmountOther()));

                if (!request.getMerchantOptions().isEmpty()) {
                    purchaseWithCashback.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }
                if (!request.getCustomerData().isEmpty()) {
                    purchaseWithCashback.setCustomerData(convertCustomerData(request.getCustomerData()));
                }

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setDccAllowed(transactionData.getDccAllowed());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    if (guidesContainsGastro) {
                        sixmlTrx.setTipAllowed(transactionData.getTipAllowed());
                    }
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());
                    
                    purchaseWithCashback.setTransactionData(sixmlTrx);
                }

                purchaseWithCashback.setUsrId(request.getUserId());
                return purchaseWithCashback;
            }
            // Phone-authorized, phone-ordered and mail-ordered share one shape: purchase-style
            // flags (DCC, partial approval, gastro tip flag), the phone authorization code, and
            // the terminal's user id. None of the three sends a multi-currency flag or language.
            case PURCHASE_PHONE_AUTHORIZED: {
                Request_PurchasePhoneAuthorized purchasePhoneAuthorized = new Request_PurchasePhoneAuthorized();

                purchasePhoneAuthorized.setAmount(convertAmount(request.getAmount()));

                if (!request.getMerchantOptions().isEmpty()) {
                    purchasePhoneAuthorized.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }
                if (!request.getCustomerData().isEmpty()) {
                    purchasePhoneAuthorized.setCustomerData(convertCustomerData(request.getCustomerData()));
                }
                
                purchasePhoneAuthorized.setUsrId(new Long(terminal.getUserId()));

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setDccAllowed(transactionData.getDccAllowed());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    if (guidesContainsGastro) {
                        sixmlTrx.setTipAllowed(transactionData.getTipAllowed());
                    }
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    // The phone authorization code is copied as-is; a null value stays null in the
                    // protocol object.
                    sixmlTrx.setPhoneAuthCode(transactionData.getPhoneAuthCode());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());

                    purchasePhoneAuthorized.setTransactionData(sixmlTrx);
                }

                return purchasePhoneAuthorized;
            }
            case PURCHASE_PHONE_ORDERED: {
                Request_PurchasePhoneOrdered purchasePhoneOrdered = new Request_PurchasePhoneOrdered();

                purchasePhoneOrdered.setAmount(convertAmount(request.getAmount()));

                if (!request.getMerchantOptions().isEmpty()) {
                    purchasePhoneOrdered.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }
                if (!request.getCustomerData().isEmpty()) {
                    purchasePhoneOrdered.setCustomerData(convertCustomerData(request.getCustomerData()));
                }
                
                purchasePhoneOrdered.setUsrId(new Long(terminal.getUserId()));

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setDccAllowed(transactionData.getDccAllowed());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    if (guidesContainsGastro) {
                        sixmlTrx.setTipAllowed(transactionData.getTipAllowed());
                    }
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setPhoneAuthCode(transactionData.getPhoneAuthCode());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());
                    
                    purchasePhoneOrdered.setTransactionData(sixmlTrx);
                }

                return purchasePhoneOrdered;
            }
            case PURCHASE_MAIL_ORDERED: {
                Request_PurchaseMailOrdered purchaseMailOrdered = new Request_PurchaseMailOrdered();

                purchaseMailOrdered.setAmount(convertAmount(request.getAmount()));

                if (!request.getMerchantOptions().isEmpty()) {
                    purchaseMailOrdered.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }
                if (!request.getCustomerData().isEmpty()) {
                    purchaseMailOrdered.setCustomerData(convertCustomerData(request.getCustomerData()));
                }
                
                purchaseMailOrdered.setUsrId(new Long(terminal.getUserId()));

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setDccAllowed(transactionData.getDccAllowed());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    if(guidesContainsGastro) {
                        sixmlTrx.setTipAllowed(transactionData.getTipAllowed());
                    }
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setPhoneAuthCode(transactionData.getPhoneAuthCode());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());

                    purchaseMailOrdered.setTransactionData(sixmlTrx);
                }

                return purchaseMailOrdered;
            }
            // Reservation sends customer data but no merchant options. Its TransactionData omits
            // the acquirer id and contains no tip or multi-currency flag.
            case RESERVATION: {
                Request_Reservation reservation = new Request_Reservation();

                reservation.setAmount(convertAmount(request.getAmount()));
                
                if (!request.getCustomerData().isEmpty()) {
                    reservation.setCustomerData(convertCustomerData(request.getCustomerData()));
                }

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setDccAllowed(transactionData.getDccAllowed());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());
                    
                    reservation.setTransactionData(sixmlTrx);
                }

                return reservation;
            }
            // Adjusting a reservation sends the new amount. It identifies the reservation only
            // through the acquirer transaction reference, with DCC, partial-approval flag and
            // counter.
            case ADJUST_RESERVATION: {
                Request_AdjustReservation adjust = new Request_AdjustReservation();

                adjust.setAmount(convertAmount(request.getAmount()));

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setDccAllowed(transactionData.getDccAllowed());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());

                    adjust.setTransactionData(sixmlTrx);
                }

                return adjust;
            }
            // Cancel carries no amount. When transaction data is null, the returned request has no
            // TransactionData at all.
            case CANCEL_RESERVATION: {
                Request_CancelReservation cancel = new Request_CancelReservation();
            
                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    
                    cancel.setTransactionData(sixmlTrx);
                }
                return cancel;
            }
            // Both reservation-purchase cases send DCC, counter, the gastro-gated tip flag,
            // acquirer reference and card reference. They send no partial-approval flag, acquirer
            // id or terminal reference.
            case PURCHASE_RESERVATION: {
                Request_PurchaseReservation purchaseReservation = new Request_PurchaseReservation();
                
                purchaseReservation.setAmount(convertAmount(request.getAmount()));

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setDccAllowed(transactionData.getDccAllowed());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    if (guidesContainsGastro) {
                        sixmlTrx.setTipAllowed(transactionData.getTipAllowed());
                    }
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    purchaseReservation.setTransactionData(sixmlTrx);
                }

                return purchaseReservation;
            }
            case PURCHASE_RESERVATION_PHONE_AUTHORIZED: {
                Request_PurchaseReservationPhoneAuthorized purchaseResrvationPhoneAuthorized = new Request_PurchaseReservationPhoneAuthorized();

                purchaseResrvationPhoneAuthorized.setAmount(convertAmount(request.getAmount()));

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setDccAllowed(transactionData.getDccAllowed());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    if (guidesContainsGastro) {
                        sixmlTrx.setTipAllowed(transactionData.getTipAllowed());
                    }
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());

                    purchaseResrvationPhoneAuthorized.setTransactionData(sixmlTrx);
                }

                return purchaseResrvationPhoneAuthorized;
            }
            // Giro, combined, authorize-credit and authorize-deposit copy the multi-currency flag
            // unconditionally. Purchase, credit, reversal and cash advance copy it only under the
            // banking guide. In these four cases the banking guide controls the language instead.
            case GIRO: {
                Request_Giro giro = new Request_Giro();
                
                giro.setAmount(convertAmount(request.getAmount()));

                if (!request.getMerchantOptions().isEmpty()) {
                    giro.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData(); 
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());
                    sixmlTrx.setMultiCurrencyFlag(transactionData.getMultiCurrencyFlag());
                        
                    if (guidesContainsBanking) {
                        giro.setLanguage(transactionData.getLanguage());
                    }
                    
                    giro.setTransactionData(sixmlTrx);
                }

                return giro;
            }
            // Combined treats amountOther as optional and sends the usual references and
            // partial-approval flag. It takes no customer data.
            case COMBINED: {
                Request_Combined combined = new Request_Combined();
                combined.setAmount(convertAmount(request.getAmount()));

                if (request.getAmountOther() != null) {
                    combined.setAmountOther(convertAmountOther(request.getAmountOther()));
                }

                if (!request.getMerchantOptions().isEmpty()) {
                    combined.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData(); 
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());
                    sixmlTrx.setMultiCurrencyFlag(transactionData.getMultiCurrencyFlag());

                    if (guidesContainsBanking) {
                        combined.setLanguage(transactionData.getLanguage());
                    }
                    
                    combined.setTransactionData(sixmlTrx);
                }

                return combined;
            }
            // Authorize credit, like credit, adds the original transaction date when present. It
            // also sends the language under the banking guide.
            case AUTHORIZE_CREDIT: {
                Request_AuthorizeCredit authorizeCredit = new Request_AuthorizeCredit();

                authorizeCredit.setAmount(convertAmount(request.getAmount()));

                if (!request.getMerchantOptions().isEmpty()) {
                    authorizeCredit.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData(); 
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());
                    
                    if (transactionData.getTrxOriginalDate() != null) {
                        sixmlTrx.setTrxOriginalDate(convertTimeDate(transactionData.getTrxOriginalDate()));
                    }
                    
                    sixmlTrx.setMultiCurrencyFlag(transactionData.getMultiCurrencyFlag());

                    if (guidesContainsBanking) {
                        authorizeCredit.setLanguage(transactionData.getLanguage());
                    }
                    
                    authorizeCredit.setTransactionData(sixmlTrx);
                }

                return authorizeCredit;
            }
            // Authorize deposit matches authorize credit except that it has no original
            // transaction date.
            case AUTHORIZE_DEPOSIT: {
                Request_AuthorizeDeposit authorizeDeposit = new Request_AuthorizeDeposit();

                authorizeDeposit.setAmount(convertAmount(request.getAmount()));

                if (!request.getMerchantOptions().isEmpty()) {
                    authorizeDeposit.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData(); 
                    sixmlTrx.setAcqId(transactionData.getAcqId());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());

                    sixmlTrx.setMultiCurrencyFlag(transactionData.getMultiCurrencyFlag());

                    if (guidesContainsBanking) {
                        authorizeDeposit.setLanguage(transactionData.getLanguage());
                    }
                    
                    authorizeDeposit.setTransactionData(sixmlTrx);
                }

                return authorizeDeposit;
            }
            // Collect points sends the amount, optional merchant options, and a TransactionData
            // limited to counter, acquirer reference, card reference and terminal reference.
            case COLLECT_POINTS: {
                Request_CollectPoints collectPoints = new Request_CollectPoints();

                collectPoints.setAmount(convertAmount(request.getAmount()));

                if (!request.getMerchantOptions().isEmpty()) {
                    collectPoints.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }

                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());

                    collectPoints.setTransactionData(sixmlTrx);
                }

                return collectPoints;
            }
            // Load voucher builds exactly the same field set as collect points, only into its own
            // request class.
            case LOAD_VOUCHER: {
                Request_LoadVoucher loadVoucher = new Request_LoadVoucher();

                loadVoucher.setAmount(convertAmount(request.getAmount()));

                if (!request.getMerchantOptions().isEmpty()) {
                    loadVoucher.setMerchantOptionList(convertMerchantOptions(request.getMerchantOptions()));
                }
                
                if (transactionData != null) {
                    com.velneria.timapi.protocol.sixml.TransactionData sixmlTrx = new com.velneria.timapi.protocol.sixml.TransactionData();
                    sixmlTrx.setEcrSeqCounter(transactionData.getEcrSeqCounter());
                    sixmlTrx.setAcqTransRef(transactionData.getAcqTransRef());
                    sixmlTrx.setCardRef(transactionData.getCardRef());
                    sixmlTrx.setTrmTransRef(transactionData.getTrmTransRef());

                    loadVoucher.setTransactionData(sixmlTrx);
                }

                return loadVoucher;
            }
            // Any transaction type not handled above ends here. The exception carries no message,
            // so callers learn only that the type is unsupported.
            default: {
                throw new IllegalArgumentException();
            }
        }
    }
    
    /**
     * Copies the currency's code, the amount and the exponent into a new protocol Amount without
     * rescaling. For example, amount 1050 with exponent 2 is sent as value 1050, exponent 2. Both
     * the argument and its currency must be non-null.
     */
    public static Amount convertAmount(com.velneria.timapi.Amount orgAmount) {
        Amount amount = new Amount();
        amount.setCurrency(orgAmount.getCurrency().code);
        amount.setValue(new Long(orgAmount.getAmount()));
        amount.setExponent(new Long(orgAmount.getExponent()));
        return amount;
    }
    
    /**
     * Performs the same three-field copy as convertAmount. The protocol has a separate element
     * class for each amount role, so each role needs its own method.
     */
    public static AmountTip convertAmountTip(com.velneria.timapi.Amount orgAmount) {
        AmountTip amountTip = new AmountTip();
        amountTip.setCurrency(orgAmount.getCurrency().code);
        amountTip.setValue(new Long(orgAmount.getAmount()));
        amountTip.setExponent(new Long(orgAmount.getExponent()));
        return amountTip;
    }
    
    /**
     * Same copy into the element for the secondary amount used by the cashback and combined cases.
     */
    public static AmountOther convertAmountOther(com.velneria.timapi.Amount orgAmountOther) {
        AmountOther amountOther = new AmountOther();
        amountOther.setCurrency(orgAmountOther.getCurrency().code);
        amountOther.setValue(new Long(orgAmountOther.getAmount()));
        amountOther.setExponent(new Long(orgAmountOther.getExponent()));
        return amountOther;
    }
    
    /**
     * Besides currency, value and exponent, this copies the discount id. That id is the only
     * difference from the plain amount copies.
     */
    public static AmountDiscount convertAmountDiscount(com.velneria.timapi.AmountDiscount orgAmountDiscount) {
        AmountDiscount amountDiscount = new AmountDiscount();
        amountDiscount.setCurrency(orgAmountDiscount.getCurrency().code);
        amountDiscount.setValue(new Long(orgAmountDiscount.getAmount()));
        amountDiscount.setExponent(new Long(orgAmountDiscount.getExponent()));
        amountDiscount.setDiscountId(orgAmountDiscount.getDiscountId());
        return amountDiscount;
    }
    
    /**
     * Tax amount for a basket item; the three fields are copied unchanged.
     */
    public static AmountTax convertAmountTax(com.velneria.timapi.Amount orgAmountTax) {
        AmountTax amountTax = new AmountTax();
        amountTax.setCurrency(orgAmountTax.getCurrency().code);
        amountTax.setValue(new Long(orgAmountTax.getAmount()));
        amountTax.setExponent(new Long(orgAmountTax.getExponent()));
        return amountTax;
    }
    
    /**
     * Total amount, used by basket items and loyalty items.
     */
    public static AmountTotal convertAmountTotal(com.velneria.timapi.Amount orgAmountTotal) {
        AmountTotal amountTotal = new AmountTotal();
        amountTotal.setCurrency(orgAmountTotal.getCurrency().code);
        amountTotal.setValue(new Long(orgAmountTotal.getAmount()));
        amountTotal.setExponent(new Long(orgAmountTotal.getExponent()));
        return amountTotal;
    }
    
    /**
     * Gross amount for a basket item; same three-field copy.
     */
    public static AmountGross convertAmountGross(com.velneria.timapi.Amount orgAmountGross) {
        AmountGross amountGross = new AmountGross();
        amountGross.setCurrency(orgAmountGross.getCurrency().code);
        amountGross.setValue(new Long(orgAmountGross.getAmount()));
        amountGross.setExponent(new Long(orgAmountGross.getExponent()));
        return amountGross;
    }

    /**
     * Per-unit discount of a basket item. No discount id is copied here, unlike
     * convertAmountDiscount.
     */
    public static UnitAmountDiscount convertUnitAmountDiscount(com.velneria.timapi.Amount orgunitAmountDiscount) {
        UnitAmountDiscount unitAmountDiscount = new UnitAmountDiscount();
        unitAmountDiscount.setCurrency(orgunitAmountDiscount.getCurrency().code);
        unitAmountDiscount.setValue(new Long(orgunitAmountDiscount.getAmount()));
        unitAmountDiscount.setExponent(new Long(orgunitAmountDiscount.getExponent()));
        return unitAmountDiscount;
    }
    
    /**
     * Per-unit gross amount of a basket item; same three-field copy.
     */
    public static UnitAmountGross convertUnitAmountGross(com.velneria.timapi.Amount orgunitAmountGross) {
        UnitAmountGross unitAmountGross = new UnitAmountGross();
        unitAmountGross.setCurrency(orgunitAmountGross.getCurrency().code);
        unitAmountGross.setValue(new Long(orgunitAmountGross.getAmount()));
        unitAmountGross.setExponent(new Long(orgunitAmountGross.getExponent()));
        return unitAmountGross;
    }
    
    /**
     * Keeps list order and duplicates: two options of the same type become two protocol entries.
     * Each option type is mapped through MerchantOptionType.convert and the value is copied
     * unchanged. An empty list yields an empty MerchantOptionList.
     */
    public static MerchantOptionList convertMerchantOptions(List<MerchantOption> merchantOptions) {
        MerchantOptionList merchantOptionList = new MerchantOptionList();
        for(MerchantOption merchantOption : merchantOptions) {
            com.velneria.timapi.protocol.sixml.MerchantOption sixmlMerchantOption = new com.velneria.timapi.protocol.sixml.MerchantOption();
            sixmlMerchantOption.setMerchantOptionType(MerchantOptionType.convert(merchantOption.getType()));
            sixmlMerchantOption.setValue(merchantOption.getValue());
            merchantOptionList.getMerchantOption().add(sixmlMerchantOption);
        }
        return merchantOptionList;
    }
    
    /**
     * Each map entry becomes one customer data item. Because map keys are unique, each customer
     * data type appears at most once, in the map's iteration order.
     */
    public static CustomerData convertCustomerData(Map<CustomerDataType, String> customerData) {
        CustomerData sixmlCustomerData = new CustomerData();
        for( Map.Entry<CustomerDataType, String> customerDataItem : customerData.entrySet() ) {
            CustomerDataItem sixmlCustomerDataItem = new CustomerDataItem();
            sixmlCustomerDataItem.setCustomerDataType( com.velneria.timapi.protocol.constants.sixml.CustomerDataType.convert(customerDataItem.getKey()));
            sixmlCustomerDataItem.setValue(customerDataItem.getValue());
            sixmlCustomerData.getCustomerDataItem().add(sixmlCustomerDataItem);
        }
        return sixmlCustomerData;
    }

    /**
     * Each map key is written as the item's text code and each value as the item's value, one item
     * per entry. An empty map returns an empty list.
     */
    public static AdditionalInfoList convertAdditionalInfoList(Map<Long, String> additionalInfoMap) {
        AdditionalInfoList additionalInfoList = new AdditionalInfoList();
            for (Map.Entry<Long, String> additionalInfo : additionalInfoMap.entrySet()) {
                AdditionalInfoItem additionalInfoItem = new AdditionalInfoItem();
                additionalInfoItem.setItemTextcode(additionalInfo.getKey());
                additionalInfoItem.setValue(additionalInfo.getValue());
                additionalInfoList.getAdditionalInfoItem().add(additionalInfoItem);
            }
            return additionalInfoList;
    }
    
    /**
     * Picks the protocol level to announce at login: the largest number obtained by mapping levels
     * through the protocol-side convert, starting from 0. With no feature report it considers
     * every level the API enum defines; with a report it uses only the reported levels. For
     * example, reported levels that map to 1 and 3 give 3. A result of 0 means no level is usable,
     * and createLoginRequest then fails.
     */
    public static int findMatchingProtocolLevel(Terminal terminal) {
        int maxProtocolLevel = 0;

        // Null features means the terminal has reported no capabilities, so the highest level this
        // code knows is offered.
        if ( terminal.getFeatures() == null) {
            // we have no defined level and take the highest best protocol level we support
            for (ProtocolLevel protocolLevel : ProtocolLevel.values()) {
                maxProtocolLevel = Math.max(maxProtocolLevel, com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convert(protocolLevel));
            }
        } else {
            // Once features exist, getSixml() is dereferenced directly and must be non-null. An
            // empty level list returns 0 right away.
            if (terminal.getFeatures().getSixml().getProtocolLevels().isEmpty()) {
                // it seems that no protocol level is given
                return 0;
            }
        
            // take the highest protocol level reported by the terminal
            for (ProtocolLevel protocolLevel : terminal.getFeatures().getSixml().getProtocolLevels()) {
                maxProtocolLevel =Math.max(maxProtocolLevel, com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convert(protocolLevel));
            }
        }
        
        return maxProtocolLevel;
    }
    
    /**
     * Creates one protocol item per basket item, in list order. Each optional amount and the
     * quantity are converted only when present, so absent values stay unset. The item auth result,
     * item id, loyalty id and description are copied even when null. The basket-level loyalty auth
     * result is set after the loop.
     */
    public static Basket convertBasket(com.velneria.timapi.Basket timApiBasket) {
        Basket basket = new Basket();
        for(BasketItem basketItem : timApiBasket.getItems()) {
            Item item = new Item();
            if (basketItem.getAmount() != null) {
                item.setAmount(convertAmount(basketItem.getAmount()));
            }
            if (basketItem.getAmountDiscount() != null) {
                item.setAmountDiscount(convertAmountDiscount(basketItem.getAmountDiscount()));
            }
            if (basketItem.getAmountTax() != null) {
                item.setAmountTax(convertAmountTax(basketItem.getAmountTax()));
            }
            if (basketItem.getAmountTotal() != null) {
                item.setAmountTotal(convertAmountTotal(basketItem.getAmountTotal()));
            }
            if (basketItem.getAmountGross() != null) {
                item.setAmountGross(convertAmountGross(basketItem.getAmountGross()));
            }
            if (basketItem.getUnitAmountDiscount() != null) {
                item.setUnitAmountDiscount(convertUnitAmountDiscount(basketItem.getUnitAmountDiscount()));
            }
            if (basketItem.getUnitAmountGross() != null) {
                item.setUnitAmountGross(convertUnitAmountGross(basketItem.getUnitAmountGross()));
            }
            // The auth result is passed through without conversion because the source and target
            // fields have compatible types.
            item.setItemAuthResult(basketItem.getAuthResult());
            item.setItemId(basketItem.getItemId());
            if (basketItem.getItemQuantity() != null) {
                item.setItemQuantity(convertItemQuantity(basketItem.getItemQuantity()));
            }
            item.setLoyaltyId(basketItem.getLoyaltyId());
            item.setProdDescription(basketItem.getProdDescription());
            
            basket.getItem().add(item);
        }
        
        // The loyalty auth result belongs to the whole basket, not to one item, so it is set once
        // after all items are added.
        basket.setLoyaltyAuthResult(timApiBasket.getLoyaltyAuthResult());
        return basket;
    }

    /**
     * Copies quantity and exponent into Longs and passes the quantity type through. For example,
     * quantity 1500 with exponent 3 stays 1500 and 3. The argument must be non-null; callers in
     * this class test for that first.
     */
    public static ItemQuantity convertItemQuantity(com.velneria.timapi.ItemQuantity itemQuantity) {
        ItemQuantity itemQuantityout = new ItemQuantity();
        itemQuantityout.setValue(new Long(itemQuantity.getQuantity()));
        itemQuantityout.setExponent(new Long(itemQuantity.getExponent()));
        itemQuantityout.setItemQuantityType(itemQuantity.getQuantityType());
        return itemQuantityout;
    }

    /**
     * Passes the fields to the protocol TimeDate constructor in year, month, day, hour, minute,
     * second order. No time zone or range adjustment is applied.
     */
    public static TimeDate convertTimeDate(com.velneria.timapi.TimeDate trxOriginalDate) {
        return new TimeDate(trxOriginalDate.getYear(), trxOriginalDate.getMonth(), trxOriginalDate.getDay(),
                    trxOriginalDate.getHour(), trxOriginalDate.getMinute(), trxOriginalDate.getSecond());
    }
    
    /**
     * Builds the login message from the terminal's settings, its registered print options and its
     * reported features. Protocol options are appended in a fixed order: level, guides, then only
     * the flags and timeouts whose value differs from a default. A terminal with default settings
     * therefore gets a short list. Throws TimException with API_FUNCTION_DISALLOWED when no
     * protocol level can be chosen.
     */
    public static Request_Login createLoginRequest(Terminal terminal) throws TimException {
        TerminalSettingsImmutable settings = terminal.getSettings();
        EnumSet<Guides> guides = settings.getGuides();
        
        Request_Login loginRequest = new Request_Login();

        loginRequest.setIntegratorId(settings.getIntegratorId());
        // Manufacturer flags are boxed into a Long for the protocol field.
        loginRequest.setManufacturerFlags(new Long(settings.getManufacturerFlags()));
        loginRequest.setPosId(terminal.getPosId());

        // The print option list is omitted when no print options are registered. Each option's
        // flag set is reduced to a single number by PrintFlag.convert, and its width is boxed.
        if (!terminal.getPrintOptions().isEmpty()) {
            PrintOptionList printOptionList = new PrintOptionList();
            for(PrintOption printOption : terminal.getPrintOptions()) {
                PrintOptions printOptions = new PrintOptions();
                
                printOptions.setPrintFlags(new Long(PrintFlag.convert(printOption.getPrintFlags())));
                printOptions.setPrintFormat(PrintFormat.convert(printOption.getPrintFormat()));
                printOptions.setPrintWidth(new Long(printOption.getPrintWidth()));
                printOptions.setRecipient(Recipient.convert(printOption.getRecipient()));
                
                printOptionList.getPrintOptions().add(printOptions);
            }
            loginRequest.setPrintOptionList(printOptionList);
        }
        
        // Auto commit starts from the setting and is forced off when the terminal reports the
        // feature as DISABLED, so the terminal's limit overrides the local choice. With null
        // features the setting is used as it is.
        boolean autoCommitAllowed = settings.isAutoCommit();
        if (terminal.getFeatures() != null && terminal.getFeatures().getSixml().getAutoCommit() == FeaturesSixml.Support.DISABLED) {
            autoCommitAllowed = false;
        }

        ProtocolOptionList protocolOptions = new ProtocolOptionList();
        ProtocolOption option = new ProtocolOption();
        // The level option is built first. The exception below is thrown before this option is
        // added or any later option is built.
        option.setOptionType(OptionType.SIXML_PROTOCOL_LEVEL.value);
        int matchingProtocolLevel = findMatchingProtocolLevel( terminal );
        // Zero comes from findMatchingProtocolLevel only when the terminal reported features with
        // an empty level list, or when nothing maps above 0.
        if ( matchingProtocolLevel == 0) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        // The level is written in decimal, e.g. level 3 becomes "3".
        option.setValue(String.format("%d", matchingProtocolLevel));
        protocolOptions.getProtocolOption().add(option);
        
        ProtocolOption optionGuides = new ProtocolOption();
        optionGuides.setOptionType(OptionType.SIXML_GUIDES.value);
        // The guides set is merged into one integer by the protocol Guides.convert and sent as
        // uppercase hexadecimal with no prefix or padding. For example, 26 becomes "1A" and 5
        // becomes "5".
        optionGuides.setValue(String.format("%X", com.velneria.timapi.protocol.constants.sixml.Guides.convert(guides)));
        protocolOptions.getProtocolOption().add(optionGuides);
        
        // ONLY set the auto commit flag if auto commit will be set from true to false. 
        if (!autoCommitAllowed) {
            // This block runs only when auto commit is off, so the value written is always "0".
            // Leaving the option out means the terminal keeps its own default.
            ProtocolOption optionAutoCommit = new ProtocolOption();
            optionAutoCommit.setOptionType(OptionType.SIXML_AUTO_COMMIT.value);
            optionAutoCommit.setValue(autoCommitAllowed ? "1" : "0");
            protocolOptions.getProtocolOption().add(optionAutoCommit);
        }
        
        // ONLY set the dcc flag if dcc will be set from true to false. 
        if (!settings.isDcc()) {
            // Same pattern as auto commit: the option is sent only to switch DCC off, so its value
            // is always "0".
            ProtocolOption optionDcc = new ProtocolOption();
            optionDcc.setOptionType(OptionType.SIXML_DCC.value);
            optionDcc.setValue(settings.isDcc() ? "1" : "0");
            protocolOptions.getProtocolOption().add(optionDcc);
        }
        
        // The shift and shutter options are considered only under the unattended guide. Each is
        // sent only when switched off, with the value "0".
        if (guides.contains(Guides.UNATTENDED)) {
            if (!settings.isAutoShiftManagement()) {
                ProtocolOption optionAutoShiftManagement = new ProtocolOption();
                optionAutoShiftManagement.setOptionType(OptionType.SIXML_AUTO_SHIFT_MANAGEMENT.value);
                optionAutoShiftManagement.setValue(settings.isAutoShiftManagement() ? "1" : "0");
                protocolOptions.getProtocolOption().add(optionAutoShiftManagement);
            }

            if (!settings.isAutoShutterManagement()) {
                ProtocolOption optionAutoShutterManagement = new ProtocolOption();
                optionAutoShutterManagement.setOptionType(OptionType.SIXML_AUTO_SHUTTER_MANAGEMENT.value);
                optionAutoShutterManagement.setValue(settings.isAutoShutterManagement() ? "1" : "0");
                protocolOptions.getProtocolOption().add(optionAutoShutterManagement);
            }
        }

        // 60 is the value these insertion, removal, commit and proceed timeouts are compared
        // against. Only other values are sent, as decimal strings: a setting of 90 sends "90", and
        // exactly 60 sends nothing.
        if ( settings.getCardInsertionTimeout() != 60) {
            ProtocolOption optionCardInsertionTimeout = new ProtocolOption();
            optionCardInsertionTimeout.setOptionType(OptionType.SIXML_CARD_INSERTION_TIMEOUT.value);
            optionCardInsertionTimeout.setValue(String.format("%d",settings.getCardInsertionTimeout()));
            protocolOptions.getProtocolOption().add(optionCardInsertionTimeout);
        }
        
        // Card removal timeout follows the same compare-to-60 rule as insertion.
        if ( settings.getCardRemovalTimeout() != 60) {
            ProtocolOption optionCardRemovalTimeout = new ProtocolOption();
            optionCardRemovalTimeout.setOptionType(OptionType.SIXML_CARD_REMOVAL_TIMEOUT.value);
            optionCardRemovalTimeout.setValue(String.format("%d", settings.getCardRemovalTimeout()));
            protocolOptions.getProtocolOption().add(optionCardRemovalTimeout);
        }
        
        // Commit timeout follows the same compare-to-60 rule, independent of the auto commit
        // option above.
        if (settings.getCommitTimeout() != 60) {
            ProtocolOption optionCommitTimeout = new ProtocolOption();
            optionCommitTimeout.setOptionType(OptionType.SIXML_COMMIT_TIMEOUT.value);
            optionCommitTimeout.setValue(String.format("%d", settings.getCommitTimeout()));
            protocolOptions.getProtocolOption().add(optionCommitTimeout);
        }
        
        // Unlike the switch-off options above, partial approval, fast notification mode and closed
        // card insert are sent only when enabled, so their value is always "1".
        if (settings.isPartialApproval()) {
            ProtocolOption optionPartialApproval = new ProtocolOption();
            // The fully qualified name refers to the same OptionType imported at the top; the
            // result matches the short form used elsewhere.
            optionPartialApproval.setOptionType(com.velneria.timapi.protocol.constants.sixml.OptionType.SIXML_PARTIAL_APPROVAL.value);
            optionPartialApproval.setValue(settings.isPartialApproval() ? "1" : "0");
            protocolOptions.getProtocolOption().add(optionPartialApproval);
        }
        
        // The proceed timeout is considered only under the petrol guide and follows the
        // compare-to-60 rule.
        if (guides.contains(Guides.PETROL)) {
            if (settings.getProceedTimeout() != 60) {
                ProtocolOption optionProceedTimeout = new ProtocolOption();
                optionProceedTimeout.setOptionType(OptionType.SIXML_PROCEED_TIMEOUT.value);
                optionProceedTimeout.setValue(String.format("%d", settings.getProceedTimeout()));
                protocolOptions.getProtocolOption().add(optionProceedTimeout);
            }
        }
        
        // The tip option is considered only under the gastro guide and is sent only to disallow
        // tips, with the value "0".
        if (guides.contains(Guides.GASTRO)) {
            if (!settings.isTipAllowed()) {
                ProtocolOption optionEnableTip = new ProtocolOption();
                optionEnableTip.setOptionType(OptionType.SIXML_TIP.value);
                optionEnableTip.setValue(settings.isTipAllowed() ? "1" : "0");
                protocolOptions.getProtocolOption().add(optionEnableTip);
            }
        }

        // Fast notification mode is sent only under the Austrian guide and only when enabled.
        if (guides.contains(Guides.AUSTRIAN_USE_CASES)) {
            if ( settings.isFastNtfMode()) {
                ProtocolOption optionFastNftMode = new ProtocolOption();
                optionFastNftMode.setOptionType(OptionType.SIXML_FAST_NTF_MODE.value);
                optionFastNftMode.setValue(settings.isFastNtfMode() ? "1" : "0");
                protocolOptions.getProtocolOption().add(optionFastNftMode);
            }
        }
        
        if (guides.contains(Guides.VALUE_ADDED_SERVICES)) {
            // Late check-in uses 0 as the value meaning nothing is sent, not 60. Any nonzero value
            // is sent in decimal under the value-added-services guide, e.g. 30 becomes "30".
            if ( settings.getLateCheckinTimeout() != 0 ) {
                ProtocolOption optionLatCheckTimeOut = new ProtocolOption();
                optionLatCheckTimeOut.setOptionType(OptionType.SIXML_LATE_CHECKIN_TIMEOUT.value);
                optionLatCheckTimeOut.setValue(String.format("%d",settings.getLateCheckinTimeout()));
                protocolOptions.getProtocolOption().add(optionLatCheckTimeOut);
            }
        }
        
        // Closed card insert does not depend on any guide; it is added whenever the setting is
        // enabled.
        if ( settings.isAllowClosedCardInsert()) {
            ProtocolOption optionAllowClosedCardInsert = new ProtocolOption();
            optionAllowClosedCardInsert.setOptionType(OptionType.SIXML_ALLOW_CLOSED_CARD_INSERT.value);
            optionAllowClosedCardInsert.setValue(settings.isAllowClosedCardInsert() ? "1" : "0");
            protocolOptions.getProtocolOption().add(optionAllowClosedCardInsert);
        }
        
        // The option list is always attached on success. It holds at least the level and guides
        // options.
        loginRequest.setProtocolOptionList( protocolOptions );
       
        return loginRequest;
    }

    /**
     * Builds a signature-capture request with a brand bar and a SignatureData block. Colors become
     * six-digit hex strings, enum values are mapped by their protocol converters, and size and
     * timeout are boxed into Longs. Language, watermark color and watermark items are added only
     * when supplied.
     */
    public static Request_ShowSignatureCapture convertRequestShowSignatureCapture( ShowSignatureCaptureRequest request) {
        Request_ShowSignatureCapture sixmlRequest_SignatureCapture = new Request_ShowSignatureCapture();
        
        // Common BrandBar usable for all messages.
        sixmlRequest_SignatureCapture.setBrandBar(convertBrandBar(request.getBrandMode(), request.getBrandBar()));
        
        // Now we fill the SignatureData.
        SignatureData sixmlSignatureData = new SignatureData();
        // Background and signature colors are converted without a null test, so both must be set.
        // Watermark color is the only optional color.
        sixmlSignatureData.setBackgroundColor( convertColor(request.getBackgroundColor()));
        sixmlSignatureData.setImageFileFormat(ImageFileFormat.convert(request.getImageFileFormat()));
        sixmlSignatureData.setImageHeight(new Long(request.getImageFileHeight()));
        sixmlSignatureData.setImageWidth(new Long(request.getImageFileWidth()));
        if (request.getLanguage() != null) {
            sixmlSignatureData.setLanguage(request.getLanguage());
        }
        sixmlSignatureData.setResourceId(ResourceId.convert(request.getResourceId()));
        sixmlSignatureData.setSignatureColor(convertColor(request.getSignatureColor()));
        sixmlSignatureData.setTheme(Theme.convert(request.getTheme()));
        sixmlSignatureData.setTimeout(new Long(request.getTimeout()));
        if (request.getWatermarkColor() != null) {
            sixmlSignatureData.setWatermarkColor(convertColor(request.getWatermarkColor()));
        }
        // Watermark texts are copied in list order, and the list element is omitted entirely when
        // there are none.
        if (!request.getWatermarkItems().isEmpty()) {
          WatermarkItemList watermarkItemList = new WatermarkItemList();
          for( String watermarkItem : request.getWatermarkItems()) {
              watermarkItemList.getWatermarkItem().add(watermarkItem);
          }
          
          sixmlSignatureData.setWatermarkItemList( watermarkItemList);
        }

        sixmlRequest_SignatureCapture.setSignatureData( sixmlSignatureData);
        
        return sixmlRequest_SignatureCapture;
    }

    /**
     * Always sets the mode. Only for SELECTED does it also build the value: the converted brand
     * codes joined by commas in list order, e.g. three brands give "a,b,c" with no trailing comma,
     * and an empty list gives "". For other modes the brand list is not read, so it may be null.
     */
    public static BrandBar convertBrandBar(BrandMode brandMode, List<BrandBarBrand> brandBarBrands) {
        BrandBar brandBar = new BrandBar();
        brandBar.setBrandMode(com.velneria.timapi.protocol.constants.sixml.BrandMode.convert(brandMode));
        if (brandMode == BrandMode.SELECTED) {
            StringBuilder brandBarText = new StringBuilder();
            // The flag is false only until the first brand is appended. This places a comma before
            // every brand except the first.
            boolean first = false;
            for (BrandBarBrand brandBarBrand : brandBarBrands) {
                if (first) {
                    brandBarText.append(",");
                }
                first = true;
                brandBarText.append(com.velneria.timapi.protocol.constants.sixml.BrandBarBrand.convert(brandBarBrand));
            }
            brandBar.setValue(brandBarText.toString());
        }
        return brandBar;
    }

    /**
     * Builds a dialog request: a brand bar, a ResourceData block (resource id, theme, timeout,
     * optional language and placeholders), and an optional resource parameter list. Empty
     * placeholder or parameter maps leave those elements unset.
     */
    public static Request_ShowDialog convertRequestShowDialog(ShowDialogRequest request) {
        Request_ShowDialog sixml = new Request_ShowDialog();
        
        sixml.setBrandBar(convertBrandBar(request.getBrandMode(), request.getBrandBar()));
        
        ResourceData sixmlResourceData = new ResourceData();
        sixmlResourceData.setResourceId(ResourceId.convert(request.getResourceId()));
        sixmlResourceData.setTheme(Theme.convert(request.getTheme()));
        sixmlResourceData.setTimeout(new Long(request.getTimeout()));
        
        if (request.getLanguage() != null) {
            sixmlResourceData.setLanguage(request.getLanguage());
        }
        
        if (!request.getPlaceholderItems().isEmpty()) {
            PlaceholderItemList placeholders = new PlaceholderItemList();
            
            // Integer placeholder keys are widened to Long. Items follow the map's iteration
            // order, so the numbers, not the order, identify the placeholders.
            for( Map.Entry<Integer, String> placeholderItem : request.getPlaceholderItems().entrySet()) {
                PlaceholderItem item = new PlaceholderItem();
                item.setPlaceholderNumber(new Long(placeholderItem.getKey()));
                item.setValue(placeholderItem.getValue());
                
                placeholders.getPlaceholderItem().add(item);
            }
            sixmlResourceData.setPlaceholderItemList(placeholders);
        }
        
        sixml.setResourceData(sixmlResourceData);
        
        // Resource parameters are attached to the request beside ResourceData, not inside it.
        // Their keys go through the protocol-side ResourceParameterType.convert.
        if (!request.getResourceParameters().isEmpty()) {
            ResourceParameterList resourceParameterList = new ResourceParameterList();
            for( Map.Entry<ResourceParameterType, String> resourceParameter : request.getResourceParameters().entrySet()) {
                ResourceParameter rsp = new ResourceParameter();
                rsp.setResourceParameterType(com.velneria.timapi.protocol.constants.sixml.ResourceParameterType.convert(resourceParameter.getKey()));
                rsp.setValue(resourceParameter.getValue());
                
                resourceParameterList.getResourceParameter().add(rsp);
            }
            sixml.setResourceParameterList( resourceParameterList);
        }
        
        return sixml;
    }

    /**
     * Formats the RGB channels as six uppercase hex digits, each channel zero-padded to two
     * digits; alpha is dropped. For example, Color(255,128,0) gives "FF8000" and Color(0,0,10)
     * gives "00000A". The locale has no effect on hex digits. The color must be non-null.
     */
    public static String convertColor(Color color) {
        return String.format( Locale.getDefault(), "%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * Builds a card-command request. The language comes from the terminal's current transaction
     * data when there is any. Each CommandRequest becomes one protocol command with its order
     * number, card reader, command, resources and positive answers, appended in list order. An
     * empty list yields an empty command list.
     */
    public static Request_SendCardCommand convertRequestSendCardCommand(Terminal terminal, List<CommandRequest> commandRequests) {
        Request_SendCardCommand requestSendCardCommand = new Request_SendCardCommand();
        
        if (terminal.getTransactionData() != null) {
            requestSendCardCommand.setLanguage(terminal.getTransactionData().getLanguage());
        }
        
        // now add all commands
        CommandRequestList commandRequestList = new CommandRequestList();
        for ( CommandRequest request : commandRequests) {
            com.velneria.timapi.protocol.sixml.CommandRequest sixmlRequest = new com.velneria.timapi.protocol.sixml.CommandRequest();
            // The explicit order number is boxed from the request, so the sequence the terminal
            // follows comes from this value, not from list position.
            sixmlRequest.setOrderNumber(new Long(request.getOrder()));
            sixmlRequest.setCardReader(CardReader.convert(request.getCardReader()));
            sixmlRequest.setCardCommand(request.getCardCommand());
            
            // A CommandResources object is attached to each command even when all four resources
            // are null. Each present resource id is mapped by ResourceId.convert and boxed into a
            // Long.
            CommandResources commandResources = new CommandResources();
            if (request.getPositiveResource() != null) {
                commandResources.setPositiveResource(new Long(ResourceId.convert(request.getPositiveResource())));
            }
            if (request.getNegativeResource() != null) {
                commandResources.setNegativeResource(new Long(ResourceId.convert(request.getNegativeResource())));
            }
            if (request.getExecutionResource() != null) {
                commandResources.setExecutionResource(new Long(ResourceId.convert(request.getExecutionResource())));
            }
            if (request.getPreResource() != null) {
                commandResources.setPreResource(new Long(ResourceId.convert(request.getPreResource())));
            }
            sixmlRequest.setCommandResources(commandResources);
                        
            // Positive answers are added with addAll to the list reached through the protocol
            // command's getters, keeping their order.
            sixmlRequest.getPositiveAnswerList().getPositiveAnswer().addAll(request.getPositiveAnswers());
                
            commandRequestList.getCommandRequest().add(sixmlRequest);
        }
        
        requestSendCardCommand.setCommandRequestList(commandRequestList);
        
        return requestSendCardCommand;
    }
    
    /**
     * Each coupon becomes one protocol coupon with value, id, currency code and exponent, plus the
     * rejection reason only when one is set. The coupon's currency must be non-null. List order is
     * kept.
     */
    public static LoyaltyCouponList convertLoyaltyCouponList(List<LoyaltyCoupon> couponList) {
        LoyaltyCouponList sixmlList = new LoyaltyCouponList();
        for (LoyaltyCoupon coupon : couponList) {
            com.velneria.timapi.protocol.sixml.LoyaltyCoupon requestCoupon = new com.velneria.timapi.protocol.sixml.LoyaltyCoupon();
            requestCoupon.setValue(new Long(coupon.getAmount()));
            requestCoupon.setCouponId(coupon.getCouponId());
            if (coupon.getCouponRejectionReason() != null) {
                requestCoupon.setCouponRejectionReason(CouponRejectionReason.convert(coupon.getCouponRejectionReason()));
            }
            requestCoupon.setCurrency(coupon.getCurrency().code);
            requestCoupon.setExponent(new Long(coupon.getExponent()));
            sixmlList.getLoyaltyCoupon().add(requestCoupon);
        }
        return sixmlList;
    }
    
    /**
     * Value and info type are copied for every entry. The function type is converted, and the
     * loyalty number copied, only when non-null, so missing ones stay unset. An empty list yields
     * an empty LoyaltyInformationList.
     */
    public static LoyaltyInformationList convertLoyaltyInformationList(List<LoyaltyInformation> loyaltyList) {
        LoyaltyInformationList infoList = new LoyaltyInformationList();
        
        for ( LoyaltyInformation info : loyaltyList) {
            com.velneria.timapi.protocol.sixml.LoyaltyInformation sinfo = new com.velneria.timapi.protocol.sixml.LoyaltyInformation();
            sinfo.setValue(info.getValue());
            if (info.getLoyaltyFunctionType() != null) {
                sinfo.setLoyaltyFunctionType(LoyaltyFunctionType.convert(info.getLoyaltyFunctionType()));
            }
            sinfo.setLoyaltyInfoType(info.getLoyaltyInfoType());
            if (info.getLoyaltyNumber() != null) {
                sinfo.setLoyaltyNumber(info.getLoyaltyNumber());
            }
            
            infoList.getLoyaltyInformation().add(sinfo);
        }
        
        return infoList;
    }

    /**
     * Same currency, value and exponent copy as the amount converters, plus the discount
     * description. The currency must be non-null.
     */
    public static LoyaltyDiscount convertLoyaltyDiscount(com.velneria.timapi.LoyaltyDiscount loyaltyDiscount) {
        LoyaltyDiscount sLoyaltyDiscount = new LoyaltyDiscount();
        sLoyaltyDiscount.setCurrency(loyaltyDiscount.getCurrency().code);
        sLoyaltyDiscount.setValue(new Long(loyaltyDiscount.getAmount()));
        sLoyaltyDiscount.setExponent(new Long(loyaltyDiscount.getExponent()));
        sLoyaltyDiscount.setDiscountDescription(loyaltyDiscount.getdiscountDescription());
        return sLoyaltyDiscount;
    }

    /**
     * Id and description are always copied. Amount, quantity and total are converted only when
     * present. Discounts are converted one by one through convertLoyaltyDiscount, and coupons
     * through convertLoyaltyCouponList. Each list is attached only when non-empty, so an item
     * without discounts or coupons has neither element.
     */
    public static LoyaltyItem convertLoyaltyItem(com.velneria.timapi.LoyaltyItem orglLoylatyItem) {
        LoyaltyItem loyaltyItem = new LoyaltyItem();
        loyaltyItem.setItemId(orglLoylatyItem.getItemId());
        loyaltyItem.setProdDescription( orglLoylatyItem.getProdDescription());
        
        if (orglLoylatyItem.getAmount() != null) {
            loyaltyItem.setAmount( convertAmount( orglLoylatyItem.getAmount()));
        }
        
        if (orglLoylatyItem.getItemQuantity() != null) {
            loyaltyItem.setItemQuantity(convertItemQuantity( orglLoylatyItem.getItemQuantity()));
        }

        if (orglLoylatyItem.getAmountTotal() != null) {
            loyaltyItem.setAmountTotal(convertAmountTotal(orglLoylatyItem.getAmountTotal()));
        }
        
        if (!orglLoylatyItem.getLoyaltyDiscounts().isEmpty()) {
            LoyaltyDiscountList discountList = new LoyaltyDiscountList();
            for( com.velneria.timapi.LoyaltyDiscount orgLoyaltyDicount : orglLoylatyItem.getLoyaltyDiscounts()) {
                LoyaltyDiscount loyaltyDiscount = convertLoyaltyDiscount(orgLoyaltyDicount);
                discountList.getLoyaltyDiscount().add(loyaltyDiscount);
            }
            loyaltyItem.setLoyaltyDiscountList( discountList);
        }
        
        if (!orglLoylatyItem.getLoyaltyCoupons().isEmpty()) {
            LoyaltyCouponList orgCouponList = convertLoyaltyCouponList(orglLoylatyItem.getLoyaltyCoupons());
            loyaltyItem.setLoyaltyCouponList( orgCouponList);
        }
        
        return loyaltyItem;
    }
}
