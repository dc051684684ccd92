/*
 * Error payload with status, message, errorMessage, paymentItemId and TID, serialized to JSON by
 * field name through Gson.
 */
package com.caltetra.verifonewpos.models.DTOs;

import com.google.gson.Gson;

public class ToWposErrorDTO {
    private String status;
    private String message;
    private String errorMessage;
    private String paymentItemId;
    private String TID;

    /**
     * Leaves every field null; toJSONString on such an instance gives "{}" because Gson omits
     * nulls by default.
     */
    public ToWposErrorDTO() {}

    public ToWposErrorDTO(String key, String message, String errorMessage, String paymentItemId, String TID) {
        this.status = key;
        this.message = message;
        this.errorMessage = errorMessage;
        this.paymentItemId = paymentItemId;
        this.TID = TID;
    }

    /**
     * getKey and setKey read and write the status field, so the JSON key is "status", not "key",
     * since Gson uses field names.
     */
    public String getKey() {
        return status;
    }

    public void setKey(String key) {
        this.status = key;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getPaymentItemId() {
        return paymentItemId;
    }

    public void setPaymentItemId(String paymentItemId) {
        this.paymentItemId = paymentItemId;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String toJSONString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
