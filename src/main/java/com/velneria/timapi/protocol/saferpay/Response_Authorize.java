package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * This class implements the Saferpay data object 'Response.Authorize'
 */
public class Response_Authorize extends SaferpayMessage {

    // Initializing fields
    private ResponseHeader m_ResponseHeader = null;
    private Transaction m_Transaction = null;
    private PaymentMeans m_PaymentMeans = null;
    private Payer m_Payer = null;
    private RegistrationResult m_RegistrationResult = null;
    private ThreeDs m_ThreeDs = null;
    /**
     * The first three fields are required; Payer, RegistrationResult, ThreeDs and Dcc are optional
     * and stay null when absent.
     */
    private Dcc m_Dcc = null;

    /**
     * Creates an empty instance of the class 'Response_Authorize'
     */
    public Response_Authorize() {}

    /**
     * Creates an instance of the class 'Response_Authorize' from another instance of this class
     */
    public Response_Authorize (Response_Authorize data) {
        // The superclass copies its state first, then each non-null nested object is rebuilt
        // through its copy constructor so no child is shared with the source.
        super(data);

        if (data.m_ResponseHeader != null) {
            m_ResponseHeader = new com.velneria.timapi.protocol.saferpay.ResponseHeader(data.m_ResponseHeader);
        }
        else {
            m_ResponseHeader = null;
        }

        if (data.m_Transaction != null) {
            m_Transaction = new com.velneria.timapi.protocol.saferpay.Transaction(data.m_Transaction);
        }
        else {
            m_Transaction = null;
        }

        if (data.m_PaymentMeans != null) {
            m_PaymentMeans = new com.velneria.timapi.protocol.saferpay.PaymentMeans(data.m_PaymentMeans);
        }
        else {
            m_PaymentMeans = null;
        }

        if (data.m_Payer != null) {
            m_Payer = new com.velneria.timapi.protocol.saferpay.Payer(data.m_Payer);
        }
        else {
            m_Payer = null;
        }

        if (data.m_RegistrationResult != null) {
            m_RegistrationResult = new com.velneria.timapi.protocol.saferpay.RegistrationResult(data.m_RegistrationResult);
        }
        else {
            m_RegistrationResult = null;
        }

        if (data.m_ThreeDs != null) {
            m_ThreeDs = new com.velneria.timapi.protocol.saferpay.ThreeDs(data.m_ThreeDs);
        }
        else {
            m_ThreeDs = null;
        }

        if (data.m_Dcc != null) {
            m_Dcc = new com.velneria.timapi.protocol.saferpay.Dcc(data.m_Dcc);
        }
        else {
            m_Dcc = null;
        }
    }

    /**
     * Creates an instance of the class 'Response_Authorize' from a JsonNode
     */
    public Response_Authorize (JsonNode node) {
        // These three members have no presence check, so their absence from the response fails
        // here.
        m_ResponseHeader = new ResponseHeader(jsonGetChild(node, "ResponseHeader"));
        m_Transaction = new Transaction(jsonGetChild(node, "Transaction"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(node, "PaymentMeans"));

        // Each optional member is built only when its key is present; otherwise the field keeps
        // its null initializer.
        if (jsonHasChild(node, "Payer")) {
            m_Payer = new Payer(jsonGetChild(node, "Payer"));
        }

        if (jsonHasChild(node, "RegistrationResult")) {
            m_RegistrationResult = new RegistrationResult(jsonGetChild(node, "RegistrationResult"));
        }

        if (jsonHasChild(node, "ThreeDs")) {
            m_ThreeDs = new ThreeDs(jsonGetChild(node, "ThreeDs"));
        }

        if (jsonHasChild(node, "Dcc")) {
            m_Dcc = new Dcc(jsonGetChild(node, "Dcc"));
        }
    }

    /**
     * Gets the ResponseHeader.
     * @return the ResponseHeader.
     */
    public ResponseHeader getResponseHeader() {
        return m_ResponseHeader;
    }

    /**
     * Sets the ResponseHeader.
     * @param value Value of the ResponseHeader.
     */
    public void setResponseHeader(ResponseHeader value) {
        m_ResponseHeader = value;
    }


    /**
     * Gets the Transaction.
     * @return the Transaction.
     */
    public Transaction getTransaction() {
        return m_Transaction;
    }

    /**
     * Sets the Transaction.
     * @param value Value of the Transaction.
     */
    public void setTransaction(Transaction value) {
        m_Transaction = value;
    }


    /**
     * Gets the PaymentMeans.
     * @return the PaymentMeans.
     */
    public PaymentMeans getPaymentMeans() {
        return m_PaymentMeans;
    }

    /**
     * Sets the PaymentMeans.
     * @param value Value of the PaymentMeans.
     */
    public void setPaymentMeans(PaymentMeans value) {
        m_PaymentMeans = value;
    }


    /**
     * Gets the Payer.
     * @return the Payer.
     */
    public Payer getPayer() {
        return m_Payer;
    }

    /**
     * Sets the Payer.
     * @param value Value of the Payer.
     */
    public void setPayer(Payer value) {
        m_Payer = value;
    }


    /**
     * Gets the RegistrationResult.
     * @return the RegistrationResult.
     */
    public RegistrationResult getRegistrationResult() {
        return m_RegistrationResult;
    }

    /**
     * Sets the RegistrationResult.
     * @param value Value of the RegistrationResult.
     */
    public void setRegistrationResult(RegistrationResult value) {
        m_RegistrationResult = value;
    }


    /**
     * Gets the ThreeDs.
     * @return the ThreeDs.
     */
    public ThreeDs getThreeDs() {
        // Returns null when the response carried no ThreeDs member.
        return m_ThreeDs;
    }

    /**
     * Sets the ThreeDs.
     * @param value Value of the ThreeDs.
     */
    public void setThreeDs(ThreeDs value) {
        m_ThreeDs = value;
    }


    /**
     * Gets the Dcc.
     * @return the Dcc.
     */
    public Dcc getDcc() {
        // Returns null when the response carried no Dcc member.
        return m_Dcc;
    }

    /**
     * Sets the Dcc.
     * @param value Value of the Dcc.
     */
    public void setDcc(Dcc value) {
        m_Dcc = value;
    }



    /**
     * Transforms this instance of 'Response_Authorize' to the corresponding JSON representation
     */
    @Override
    public JsonNode toJsonNode() {
        // The root is named "Response", not after this class.
        JsonNode node = new JsonNode("Response");

        jsonAddChild(node, "ResponseHeader", m_ResponseHeader);

        jsonAddChild(node, "Transaction", m_Transaction);

        // The three required members are written even when null; only the optional ones below are
        // guarded.
        jsonAddChild(node, "PaymentMeans", m_PaymentMeans);

        // Leaving out null optionals keeps the output in the same shape as the JSON that was
        // parsed, so absence round-trips.
        if (m_Payer != null) {
            jsonAddChild(node, "Payer", m_Payer);
        }

        if (m_RegistrationResult != null) {
            jsonAddChild(node, "RegistrationResult", m_RegistrationResult);
        }

        if (m_ThreeDs != null) {
            jsonAddChild(node, "ThreeDs", m_ThreeDs);
        }

        if (m_Dcc != null) {
            jsonAddChild(node, "Dcc", m_Dcc);
        }

        return node;
    }

}
