package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the Saferpay data object 'Request.Initialize'
 */
public class Request_Initialize extends SaferpayMessage {

    // Initializing fields
    private RequestHeader m_RequestHeader = null;
    private String m_ConfigSet = null;
    private Long m_TerminalId = null;
    private Payment m_Payment = null;
    private PaymentMeans m_PaymentMeans = null;
    private Payer m_Payer = null;
    private ReturnUrls m_ReturnUrls = null;
    private Styling m_Styling = null;
    private Wallet m_Wallet = null;
    private List<String> m_PaymentMethods = null;

    /**
     * Creates an empty instance of the class 'Request_Initialize'
     */
    public Request_Initialize() {}

    /**
     * Creates an instance of the class 'Request_Initialize' from another instance of this class
     */
    public Request_Initialize (Request_Initialize data) {
        // The superclass copies its own state first, then every nested object below is rebuilt
        // through its copy constructor, so the copy shares no mutable child with the source.
        super(data);

        if (data.m_RequestHeader != null) {
            m_RequestHeader = new com.velneria.timapi.protocol.saferpay.RequestHeader(data.m_RequestHeader);
        }
        else {
            m_RequestHeader = null;
        }

        if (data.m_ConfigSet != null) {
            // Strings are immutable, so sharing the reference is enough here.
            m_ConfigSet = data.m_ConfigSet;
        }
        else {
            m_ConfigSet = null;
        }

        if (data.m_TerminalId != null) {
            // Long is immutable, so sharing the boxed value gives the same result as copying it.
            m_TerminalId = data.m_TerminalId;
        }
        else {
            m_TerminalId = null;
        }

        if (data.m_Payment != null) {
            m_Payment = new com.velneria.timapi.protocol.saferpay.Payment(data.m_Payment);
        }
        else {
            m_Payment = null;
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

        if (data.m_ReturnUrls != null) {
            m_ReturnUrls = new com.velneria.timapi.protocol.saferpay.ReturnUrls(data.m_ReturnUrls);
        }
        else {
            m_ReturnUrls = null;
        }

        if (data.m_Styling != null) {
            m_Styling = new com.velneria.timapi.protocol.saferpay.Styling(data.m_Styling);
        }
        else {
            m_Styling = null;
        }

        if (data.m_Wallet != null) {
            m_Wallet = new com.velneria.timapi.protocol.saferpay.Wallet(data.m_Wallet);
        }
        else {
            m_Wallet = null;
        }

        if (data.m_PaymentMethods != null) {
            // A fresh list is built so that adding to or removing from one instance's list does
            // not change the other; the String entries themselves are shared.
            m_PaymentMethods = new ArrayList<String>();
            for (String childData : data.m_PaymentMethods) {
                m_PaymentMethods.add(childData);
            }
        }
        else {
            m_PaymentMethods = null;
        }
    }

    /**
     * Creates an instance of the class 'Request_Initialize' from a JsonNode
     */
    public Request_Initialize (JsonNode node) {
        JsonNode jsonChild;

        // RequestHeader, TerminalId, Payment and ReturnUrls are read without a presence check, so
        // JSON lacking any of them fails here instead of leaving that field null.
        m_RequestHeader = new RequestHeader(jsonGetChild(node, "RequestHeader"));

        if (jsonHasChild(node, "ConfigSet")) {
            // ConfigSet stays null when the key is absent, and toJsonNode then leaves it out, so
            // absence round-trips.
            m_ConfigSet = (String) jsonGetChild(node, "ConfigSet").getValue();
        }

        // The cast requires the JSON value to already be a Long; an Integer or String value throws
        // ClassCastException. The unboxed long is boxed again on assignment.
        m_TerminalId = ((Long) jsonGetChild(node, "TerminalId").getValue()).longValue();

        m_Payment = new Payment(jsonGetChild(node, "Payment"));

        if (jsonHasChild(node, "PaymentMeans")) {
            m_PaymentMeans = new PaymentMeans(jsonGetChild(node, "PaymentMeans"));
        }

        if (jsonHasChild(node, "Payer")) {
            m_Payer = new Payer(jsonGetChild(node, "Payer"));
        }

        m_ReturnUrls = new ReturnUrls(jsonGetChild(node, "ReturnUrls"));

        if (jsonHasChild(node, "Styling")) {
            m_Styling = new Styling(jsonGetChild(node, "Styling"));
        }

        if (jsonHasChild(node, "Wallet")) {
            m_Wallet = new Wallet(jsonGetChild(node, "Wallet"));
        }

        if (jsonHasChild(node, "PaymentMethods")) {
            // The list is created only when the key exists, so an absent key gives null while an
            // empty JSON array gives an empty list.
            m_PaymentMethods = new ArrayList<String>();
            jsonChild = jsonGetChild(node, "PaymentMethods");
            for (JsonNode childNode : jsonChild.getChildren()) {
                // Each array element must hold a String value, otherwise the cast throws.
                m_PaymentMethods.add((String) childNode.getValue());
            }
        }
    }

    /**
     * Gets the RequestHeader.
     * @return the RequestHeader.
     */
    public RequestHeader getRequestHeader() {
        return m_RequestHeader;
    }

    /**
     * Sets the RequestHeader.
     * @param value Value of the RequestHeader.
     */
    public void setRequestHeader(RequestHeader value) {
        m_RequestHeader = value;
    }


    /**
     * Gets the ConfigSet.
     * @return the ConfigSet.
     */
    public String getConfigSet() {
        return m_ConfigSet;
    }

    /**
     * Sets the ConfigSet.
     * @param value Value of the ConfigSet.
     */
    public void setConfigSet(String value) {
        m_ConfigSet = value;
    }


    /**
     * Gets the TerminalId.
     * @return the TerminalId.
     */
    public Long getTerminalId() {
        return m_TerminalId;
    }

    /**
     * Sets the TerminalId.
     * @param value Value of the TerminalId.
     */
    public void setTerminalId(Long value) {
        m_TerminalId = value;
    }


    /**
     * Gets the Payment.
     * @return the Payment.
     */
    public Payment getPayment() {
        return m_Payment;
    }

    /**
     * Sets the Payment.
     * @param value Value of the Payment.
     */
    public void setPayment(Payment value) {
        m_Payment = value;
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
     * Gets the ReturnUrls.
     * @return the ReturnUrls.
     */
    public ReturnUrls getReturnUrls() {
        return m_ReturnUrls;
    }

    /**
     * Sets the ReturnUrls.
     * @param value Value of the ReturnUrls.
     */
    public void setReturnUrls(ReturnUrls value) {
        m_ReturnUrls = value;
    }


    /**
     * Gets the Styling.
     * @return the Styling.
     */
    public Styling getStyling() {
        return m_Styling;
    }

    /**
     * Sets the Styling.
     * @param value Value of the Styling.
     */
    public void setStyling(Styling value) {
        m_Styling = value;
    }


    /**
     * Gets the Wallet.
     * @return the Wallet.
     */
    public Wallet getWallet() {
        return m_Wallet;
    }

    /**
     * Sets the Wallet.
     * @param value Value of the Wallet.
     */
    public void setWallet(Wallet value) {
        m_Wallet = value;
    }


    /**
     * Gets the PaymentMethods.
     * @return the PaymentMethods.
     */
    public List<String> getPaymentMethods() {
        // The live list is returned, not a copy, so changes by the caller affect what toJsonNode
        // writes.
        return m_PaymentMethods;
    }

    /**
     * Sets the PaymentMethods.
     * @param value Value of the PaymentMethods.
     */
    public void setPaymentMethods(List<String> value) {
        // The given list is stored by reference, not copied.
        m_PaymentMethods = value;
    }



    /**
     * Transforms this instance of 'Request_Initialize' to the corresponding JSON representation
     */
    @Override
    public JsonNode toJsonNode() {
        // The root is named "Request", not after this class.
        JsonNode node = new JsonNode("Request");

        // Required members are written even when null; only the optional ones below are guarded,
        // so a missing header or TerminalId is not caught here.
        jsonAddChild(node, "RequestHeader", m_RequestHeader);

        if (m_ConfigSet != null) {
            jsonAddChild(node, "ConfigSet", m_ConfigSet);
        }

        jsonAddChild(node, "TerminalId", m_TerminalId);

        jsonAddChild(node, "Payment", m_Payment);

        if (m_PaymentMeans != null) {
            jsonAddChild(node, "PaymentMeans", m_PaymentMeans);
        }

        if (m_Payer != null) {
            jsonAddChild(node, "Payer", m_Payer);
        }

        jsonAddChild(node, "ReturnUrls", m_ReturnUrls);

        if (m_Styling != null) {
            jsonAddChild(node, "Styling", m_Styling);
        }

        if (m_Wallet != null) {
            jsonAddChild(node, "Wallet", m_Wallet);
        }

        if (m_PaymentMethods != null) {
            JsonNode childNode = new JsonNode("PaymentMethods");
            // Marked as a non-dictionary so the children are written as an array in list order
            // rather than as named members.
            childNode.setIsDictionary(false);
            for (String value : m_PaymentMethods) {
                jsonAddListChild(childNode, value);
            }
            // Appended directly to the root's children, after all other members, so PaymentMethods
            // always comes last in the output.
            node.getChildren().add(childNode);
        }

        return node;
    }

}
