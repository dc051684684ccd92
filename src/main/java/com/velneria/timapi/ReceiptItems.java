package com.velneria.timapi;

import com.velneria.timapi.constants.ReceiptType;

import java.util.Collections;
import java.util.List;

/**
 * <p>Represents receipt items.</p>
 *
 */
public class ReceiptItems {

    private final ReceiptType receiptType;

    private final List<ReceiptItem> receiptItem;

    /**
     * Special constructor
     * @param receiptType type of the receipt
     * @param receiptItem receipt items, stored as an unmodifiable view
     */
    public ReceiptItems(ReceiptType receiptType, List<ReceiptItem> receiptItem) {
        this.receiptType = receiptType;
        // The list is wrapped, not copied, so changes the caller makes to the passed list still
        // show through this view; a null list throws NullPointerException here.
        this.receiptItem = Collections.unmodifiableList(receiptItem);
    }
    /**
     * Standard getter
     * @return receipt type
     */
    public ReceiptType getReceiptType() {
        return receiptType;
    }
    /**
     * Standard getter
     * @return receipt item
     */
    public List<ReceiptItem> getReceiptItem() {
        // Callers get the unmodifiable view, so add or remove calls on it throw
        // UnsupportedOperationException.
        return receiptItem;
    }
    /**
     * standard toString
     * @return {@code receiptType} & {@code receiptItem}
     */
    @Override
    public String toString() {

        return getClass().getCanonicalName() +
                "(receiptType=" + this.receiptType +
                " receiptItem=" + this.receiptItem + ")";
    }
}
