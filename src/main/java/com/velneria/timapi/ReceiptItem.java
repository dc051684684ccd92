package com.velneria.timapi;

import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.Recipient;

/**
 Represents a receipt item that can be obtained from the terminal
 on certain types of calls.
 */
public class ReceiptItem {

    private final ReceiptItemType receiptItemType;

    private final Recipient recipient;

    private final String value;
    /**
     * Constructor for class.
     *
     * @param receiptItemType type of the receipt item
     * @param recipient recipient the item is dedicated to
     * @param value value of the item
     */
    public ReceiptItem(ReceiptItemType receiptItemType, Recipient recipient, String value) {
        // No argument is checked, so any of the three fields may be null and getters return it
        // unchanged.
        this.receiptItemType = receiptItemType;
        this.recipient = recipient;
        this.value = value;
    }
    /**
     * Standard getter
     * @return receiptItem type
     */
    public ReceiptItemType getReceiptItemType() {
        return receiptItemType;
    }
    /**
     * Standard getter
     * @return recipient
     */
    public Recipient getRecipient() {
        return recipient;
    }
    /**
     * <p>Standard getter</p>
     * @return gets the value
     */
    public String getValue() {
        return value;
    }
    /**
     * <p>Prints values of attributes</p>
     * @return class name followed by the attribute values
     */
    @Override
    public String toString() {

        // The value is put in single quotes so leading or trailing spaces stay visible in the
        // output.
        return getClass().getCanonicalName() +
                "(receiptItemType=" + this.receiptItemType +
                " recipient=" + this.recipient +
                " value='" + this.value + "')";
    }
}
