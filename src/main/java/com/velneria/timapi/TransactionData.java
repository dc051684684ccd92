package com.velneria.timapi;

import com.velneria.timapi.constants.NgvMode;

/**
 * Transaction data options
 */
public class TransactionData
{
    /**
     * The boxed types use null to mean "not set". Only ngvClearingDelay and saferpayRecurring are
     * primitives, which default to 0 and false.
     */
    private       Boolean dccAllowed;
    private       TimeDate trxOriginalDate;
    private       Long ecrSeqCounter;
    private       Boolean partialApprovalAllowed;
    private       Long transRef;
    private       Long transSeq;
    private       String cardRef;
    private       Long acqId;
    private       String acqTransRef;
    private       String trmTransRef;
    private       Boolean tipAllowed;
    private       String phoneAuthCode;
    private       String language;
    private       Boolean multiCurrencyFlag;
    private       NgvMode ngvMode;
    private       int ngvClearingDelay;
    private       String sixTrxRefNum;
    private       String saferpayAlias;
    /**
     * The default constructor never assigns this field, so it starts as false from the field
     * default.
     */
    private       boolean saferpayRecurring;

    /**
     * Create a new instance and set default values
     */
    public TransactionData()
    {
        this.dccAllowed = null;
        this.trxOriginalDate = null;
        this.ecrSeqCounter = null;
        this.partialApprovalAllowed = null;
        this.transRef = null;
        this.transSeq = null;
        this.cardRef = null;
        this.acqId = null;
        this.acqTransRef = null;
        this.trmTransRef = null;
        this.tipAllowed = null;
        this.phoneAuthCode = null;
        this.language = null;
        this.sixTrxRefNum = null;
        this.saferpayAlias = null;
        this.multiCurrencyFlag = null;
        this.ngvMode = null;
        this.ngvClearingDelay = 0;
    }

    /**
     * Copy constructor
     *
     * @param transactionData Transaction data object to copy
     */
    public TransactionData(TransactionData transactionData)
    {
        // This is a field-by-field shallow copy. The TimeDate and NgvMode references are shared
        // with the source object. A null argument throws NullPointerException.
        this.dccAllowed = transactionData.dccAllowed;
        this.trxOriginalDate = transactionData.trxOriginalDate;
        this.ecrSeqCounter = transactionData.ecrSeqCounter;
        this.partialApprovalAllowed = transactionData.partialApprovalAllowed;
        this.transRef = transactionData.transRef;
        this.transSeq = transactionData.transSeq;
        this.cardRef = transactionData.cardRef;
        this.acqId = transactionData.acqId;
        this.acqTransRef = transactionData.acqTransRef;
        this.trmTransRef = transactionData.trmTransRef;
        this.tipAllowed = transactionData.tipAllowed;
        this.phoneAuthCode = transactionData.phoneAuthCode;
        this.language = transactionData.language;
        this.sixTrxRefNum = transactionData.sixTrxRefNum;
        this.saferpayAlias = transactionData.saferpayAlias;
        this.saferpayRecurring = transactionData.saferpayRecurring;
        this.multiCurrencyFlag = transactionData.multiCurrencyFlag;
        this.ngvMode = transactionData.ngvMode;
        this.ngvClearingDelay = transactionData.ngvClearingDelay;
    }

    /**
     * Get the set dcc allowed flag
     *
     * @return True if dcc is allowed, otherwise false
     */
    public Boolean getDccAllowed()
    {
        return this.dccAllowed;
    }

    /**
     * Set the dcc allowed flag
     *
     * @param dcc_allowed True if dcc is allowed, otherwise false
     */
    public void setDccAllowed(Boolean dcc_allowed)
    {
        this.dccAllowed = dcc_allowed;
    }

    /**
     * Get the original date
     *
     * @return Date in specific format
     */
    public TimeDate getTrxOriginalDate()
    {
        return this.trxOriginalDate;
    }

    /**
     * Set the original date
     *
     * @param trx_original_date Date in specific format
     */
    public void setTrxOriginalDate(TimeDate trx_original_date)
    {
        this.trxOriginalDate = trx_original_date;
    }

    /**
     * Get the ECR sequence counter
     *
     * @return ECR sequence counter
     */
    public Long getEcrSeqCounter()
    {
        return this.ecrSeqCounter;
    }

    /**
     * Set the ECR sequence counter
     *
     * @param ecrSeqCounter ECR sequence counter
     */
    public void setEcrSeqCounter(Long ecrSeqCounter)
    {
        this.ecrSeqCounter = ecrSeqCounter;
    }

    /**
     * Get the set partial approval allowed flag
     *
     * @return True if partial approval is allowed, otherwise false
     */
    public Boolean getPartialApprovalAllowed()
    {
        return this.partialApprovalAllowed;
    }

    /**
     * Set the partial approval allowed flag
     *
     * @param partialApprovalAllowed True if partial approval is allowed, otherwise false
     */
    public void setPartialApprovalAllowed(Boolean partialApprovalAllowed)
    {
        this.partialApprovalAllowed = partialApprovalAllowed;
    }

    /**
     * Get the transRef if available
     *
     * @return transRef if available
     */
    public Long getTransRef()
    {
        return this.transRef;
    }

    /**
     * Set transRef
     *
     * @param transRef transRef
     */
    public void setTransRef(Long transRef)
    {
        this.transRef = transRef;
    }

    /**
     * Get the transSeq if available
     *
     * @return transSeq if available
     */
    public Long getTransSeq()
    {
        return this.transSeq;
    }

    /**
     * Set transSeq
     *
     * @param transSeq transSeq
     */
    public void setTransSeq(Long transSeq)
    {
        this.transSeq = transSeq;
    }

    /**
     * Get the cardRef if available
     *
     * @return cardRef if available
     */
    public String getCardRef()
    {
        return this.cardRef;
    }

    /**
     * Set cardRef
     *
     * @param cardRef cardRef
     */
    public void setCardRef(String cardRef)
    {
        this.cardRef = cardRef;
    }

    /**
     * Get the acqId if available
     *
     * @return acqId if available
     */
    public Long getAcqId()
    {
        return this.acqId;
    }

    /**
     * Set acqId
     *
     * @param acqId acqId
     */
    public void setAcqId(Long acqId)
    {
        this.acqId = acqId;
    }

    /**
     * Get the acqTransRef if available
     *
     * @return acqTransRef if available
     */
    public String getAcqTransRef()
    {
        return this.acqTransRef;
    }

    /**
     * Set acqTransRef
     *
     * @param acqTransRef acqTransRef
     */
    public void setAcqTransRef(String acqTransRef)
    {
        this.acqTransRef = acqTransRef;
    }

    /**
     * Set AcqTransRef from a trx-end-time and a trx-seq-counter
     *
     * @param trxEndTime    trx end time, must not be negative
     * @param trxSeqCounter trx sequence counter, must not be negative
     */
    public void setAcqTransRef(int trxEndTime, int trxSeqCounter)
    {
        // A negative value is rejected before formatting, so the decimal digits never include a
        // minus sign.
        if(trxEndTime < 0 || trxSeqCounter < 0)
        {
            throw new IllegalArgumentException();
        }

        // The format is the literal prefix "01" followed by both numbers in decimal, with no
        // padding or separator. For example, trxEndTime 1234 and trxSeqCounter 56 give "01123456".
        setAcqTransRef(String.format("01%d%d", trxEndTime, trxSeqCounter));
    }

    /**
     * Get the trmTransRef if available
     *
     * @return trmTransRef if available
     */
    public String getTrmTransRef() { return this.trmTransRef; }

    /**
     * Set trmTransRef
     *
     * @param trmTransRef trmTransRef
     */
    public void setTrmTransRef(String trmTransRef) { this.trmTransRef = trmTransRef; }

    /**
     * Get the set tip allowed flag
     *
     * @return True if tip is allowed, otherwise false
     */
    public Boolean getTipAllowed()
    {
        return this.tipAllowed;
    }

    /**
     * Set the tip allowed flag
     *
     * @param tipAllowed tip allowed flag
     */
    public void setTipAllowed(Boolean tipAllowed)
    {
        this.tipAllowed = tipAllowed;
    }

    /**
     * Get the set phoneAuthCode
     *
     * @return phone auth code
     */
    public String getPhoneAuthCode()
    {
        return this.phoneAuthCode;
    }

    /**
     * Set phone auth code
     *
     * @param phoneAuthCode phone auth code
     */
    public void setPhoneAuthCode(String phoneAuthCode)
    {
        this.phoneAuthCode = phoneAuthCode;
    }

    /**
     * Get the set language
     *
     * @return String representing the language
     */
    public String getLanguage()
    {
        return this.language;
    }

    /**
     * Set language
     *
     * @param language Language code, e.g. "de", "fr", "it", "rm" and "en"
     */
    public void setLanguage(String language)
    {
        this.language = language;
    }

    /**
     * Get the set multi currency flag
     *
     * @return True if multi currency is allowed, otherwise false
     */
    public Boolean getMultiCurrencyFlag()
    {
        return this.multiCurrencyFlag;
    }

    /**
     * Set multi currency flag
     *
     * @param multiCurrencyFlag True if multi currency is allowed, otherwise false
     */
    public void setMultiCurrencyFlag(Boolean multiCurrencyFlag)
    {
        this.multiCurrencyFlag = multiCurrencyFlag;
    }

    /**
     * Get the NGV mode
     *
     * @return the currently set NGV mode
     */
    public NgvMode getNGVMode()
    {
        return this.ngvMode;
    }

    /**
     * Set NGV mode
     *
     * @param ngvMode NGV mode
     */
    public void setNGVMode(NgvMode ngvMode)
    {
        this.ngvMode = ngvMode;
    }

    /**
     * Get NGV clearing delay
     *
     * @return NGV clearing delay
     */
    public int getNGVClearingDelay() {
        return this.ngvClearingDelay;
    }

    /**
     * Set NGV clearing delay
     *
     * @param ngvClearingDelay NGV clearing delay
     */
    public void setNGVClearingDelay(int ngvClearingDelay) {
        this.ngvClearingDelay = ngvClearingDelay;
    }


    /**
     * Get SIX transaction reference number
     *
     * @return SIX transaction reference number
     */
    public String getSixTrxRefNum() { return this.sixTrxRefNum; }

    /**
     * Set SIX transaction reference number
     *
     * @param sixTrxRefNum SIX transaction reference number
     */
    public void setSixTrxRefNum(String sixTrxRefNum) { this.sixTrxRefNum = sixTrxRefNum; }

    /**
     * Get a saferpay alias
     *
     * @return Saferpay alias
     */
    public String getSaferpayAlias() { return this.saferpayAlias; }

    /**
     * Set a saferpay alias
     *
     * @param saferpayAlias Saferpay alias
     */
    public void setSaferpayAlias(String saferpayAlias) { this.saferpayAlias = saferpayAlias; }

    /**
     * Get the saferpay recurring flag
     *
     * @return True if this is a saferpay recurring transaction, false otherwise
     */
    public boolean getSaferpayRecurring() { return this.saferpayRecurring; }

    /**
     * Set the saferpay recurring flag
     *
     * @param saferpayRecurring New recurring flag
     */
    public void setSaferpayRecurring(boolean saferpayRecurring) { this.saferpayRecurring = saferpayRecurring; }


    @Override
    public String toString()
    {
        // Every field is printed, including null ones. The output covers the same fields the copy
        // constructor transfers.
        return getClass().getCanonicalName() + "(" +
                "dccAllowed=" + this.dccAllowed +
                " trxOriginalDate=" + this.trxOriginalDate +
                " ecrSeqCounter=" + this.ecrSeqCounter +
                " partialApprovalAllowed=" + this.partialApprovalAllowed +
                " transRef=" + this.transRef +
                " transSeq=" + this.transSeq +
                " cardRef=" + this.cardRef +
                " acqId=" + this.acqId +
                " acqTransRef=" + this.acqTransRef +
                " trmTransRef=" + this.trmTransRef +
                " tipAllowed=" + this.tipAllowed +
                " phoneAuthCode=" + this.phoneAuthCode +
                " language=" + this.language +
                " multiCurrencyFlag=" + this.multiCurrencyFlag +
                " ngvMode=" + this.ngvMode +
                " ngvClearingDelay=" + this.ngvClearingDelay +
                " sixTrxRefNum=" + this.sixTrxRefNum +
                " saferpayAlias=" + this.saferpayAlias +
                " saferpayRecurring=" + this.saferpayRecurring +
                ")";
    }
}
