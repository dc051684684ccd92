/*
 * Holds the result of an Initialize call. It carries a response header, a token with its
 * expiration, an optional liability shift flag, a redirect-required flag and an optional redirect
 * object. The JsonNode constructor reads these from the children of a parsed message. toJsonNode
 * writes them back under a node named "Response" and includes the two optional parts only when
 * they are non-null. The copy constructor gives the header and redirect their own copies, while
 * the token, expiration and both flags are assigned by reference.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;
import com.velneria.timapi.protocol.TimeDate;

/**
 * Initialize response.\n
 *           It contains the results of an Initialize request performed with SAFERPAY.\n
 * 
 */

public class Response_Initialize extends SaferpayMessage
{

    private ResponseHeader m_ResponseHeader = null;
    private String m_Token = null;
    private TimeDate m_Expiration = null;
    /**
     * Stays null when the parsed message has no LiabilityShift child, and toJsonNode then leaves
     * the entry out.
     */
    private Boolean m_LiabilityShift = null;
    private Boolean m_RedirectRequired = null;
    private Redirect m_Redirect = null;

    public Response_Initialize()
        {
        super();
        }


    public Response_Initialize(Response_Initialize original)
        {
        super(original);
        this.m_ResponseHeader = (original.m_ResponseHeader == null) ? null : new ResponseHeader(original.m_ResponseHeader);
        this.m_Token = original.m_Token;
        // Both objects reference the same TimeDate instance here, unlike the header and redirect,
        // which are rebuilt through their copy constructors.
        this.m_Expiration = original.m_Expiration;
        this.m_LiabilityShift = original.m_LiabilityShift;
        this.m_RedirectRequired = original.m_RedirectRequired;
        this.m_Redirect = (original.m_Redirect == null) ? null : new Redirect(original.m_Redirect);
        }


    /**
     * The header, token, expiration and redirect flag are read with no presence check. Only
     * LiabilityShift and Redirect are guarded by jsonHasChild, so these two stay null when absent.
     */
    public Response_Initialize(JsonNode node)
        {
        super();
        // Parse the response header
        m_ResponseHeader = new ResponseHeader(jsonGetChild(node, "ResponseHeader"));
        // Get the token that identifies the transaction
        m_Token = (String) jsonGetChild(node, "Token").getValue();
        // Get the expiration of the token
        m_Expiration = new TimeDate("yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                (String) jsonGetChild(node, "Expiration").getValue());
        // Get whether a liability shift has happened
        if (jsonHasChild(node, "LiabilityShift"))
            {
            // The cast requires the child value to be a Boolean, otherwise a ClassCastException is
            // thrown. The unboxed result is boxed again on assignment to the field.
            m_LiabilityShift = ((Boolean) jsonGetChild(node, "LiabilityShift").getValue()).booleanValue();
            }
        // Get whether the client needs to redirect to process the transaction
        m_RedirectRequired = ((Boolean) jsonGetChild(node, "RedirectRequired").getValue()).booleanValue();
        // Parse the redirect object if available
        if (jsonHasChild(node, "Redirect"))
            {
            m_Redirect = new Redirect(jsonGetChild(node, "Redirect"));
            }
        }


    public ResponseHeader getResponseHeader()
        {
        return m_ResponseHeader;
        }


    public void setResponseHeader(ResponseHeader value)
        {
        m_ResponseHeader = value;
        }


    public String getToken()
        {
        return m_Token;
        }


    public void setToken(String value)
        {
        m_Token = value;
        }


    public TimeDate getExpiration()
        {
        return m_Expiration;
        }


    public void setExpiration(TimeDate value)
        {
        m_Expiration = value;
        }


    public Boolean getLiabilityShift()
        {
        return m_LiabilityShift;
        }


    public void setLiabilityShift(Boolean value)
        {
        m_LiabilityShift = value;
        }


    public Boolean getRedirectRequired()
        {
        return m_RedirectRequired;
        }


    public void setRedirectRequired(Boolean value)
        {
        m_RedirectRequired = value;
        }


    public Redirect getRedirect()
        {
        return m_Redirect;
        }


    public void setRedirect(Redirect value)
        {
        m_Redirect = value;
        }


    @Override
    public JsonNode toJsonNode()
        {
        JsonNode node = new JsonNode("Response");
        
        jsonAddChild(node, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(node, "Token", m_Token);
        // Expiration is formatted without a null check, so it must be set before serializing or a
        // NullPointerException follows. The pattern string matches the one used when parsing, so
        // the text round-trips in the same form.
        jsonAddChild(node, "Expiration", m_Expiration.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        if (m_LiabilityShift != null)
            jsonAddChild(node, "LiabilityShift", m_LiabilityShift);
        jsonAddChild(node, "RedirectRequired", m_RedirectRequired);
        if (m_Redirect != null)
            jsonAddChild(node, "Redirect", m_Redirect);
        
        return node;
        }
    }
