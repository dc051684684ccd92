package com.velneria.timapi;

import com.velneria.timapi.constants.ResultCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * SPT common exception
 */
public class TimException extends Exception
{
    /**
     * The serialized form depends on this value. Changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = -4348442013266311780L;

    private final ResultCode resultCode;
    private final String errorMessage;
    private final NativeError nativeError;
    private final PpInfo ppInfo;
    private final Map<String, String> additionalErrorInfo;
    private final PrintData printData;
    private final Basket rejectedBasket;

    /**
     * Create exception with a result code
     *
     * @param resultCode Result code of the exception
     */
    public TimException(ResultCode resultCode)
    {
        this.resultCode = resultCode;
        this.errorMessage = null;
        this.nativeError = null;
        this.ppInfo = null;
        // An empty map is used here instead of null, so getAdditionalErrorInfo never returns null
        // for exceptions built with this constructor.
        this.additionalErrorInfo = new HashMap<>();
        this.printData = null;
        this.rejectedBasket = null;
    }

    /**
     * Create exception with result code, error message, native error, payment processor info context,
     * map of additional information, print data
     * and a basket which was rejected by the backend.
     *
     * @param resultCode          Result code of the exception
     * @param errorMessage        Error message if available
     * @param nativeError         Native error details if available
     * @param ppInfo              Additional information from the used payment processor (NULL if not available)
     * @param additionalErrorInfo Map of additional information
     * @param printData           Print data from backend
     * @param rejectedBasket      Basket which was rejected by the backend
     */
    public TimException(ResultCode resultCode, String errorMessage, NativeError nativeError, PpInfo ppInfo, Map<String, String> additionalErrorInfo, PrintData printData, Basket rejectedBasket)
    {
        this.resultCode = resultCode;
        this.errorMessage = errorMessage;
        this.nativeError = nativeError;
        this.ppInfo = ppInfo;
        // The map is wrapped without copying, so later changes to the caller's map remain visible.
        // A null map throws NullPointerException here.
        this.additionalErrorInfo = Collections.unmodifiableMap(additionalErrorInfo);
        this.printData = printData;
        this.rejectedBasket = rejectedBasket;
    }

    /**
     * Get the error message.
     *
     * @return Error message
     */
    @Override
    public String getLocalizedMessage()
    {
        // Both message getters return the stored message, which is null for exceptions built from
        // a result code alone.
        return this.errorMessage;
    }

    @Override
    public String getMessage()
    {
        // getMessage is overridden because no message is passed to the Exception superclass.
        // Without the override it would return null even when errorMessage is set.
        return this.errorMessage;
    }

    /**
     * Get the result code.
     *
     * @return Result code
     */
    public ResultCode getResultCode()
    {
        return this.resultCode;
    }

    /**
     * Get the error message.
     *
     * @return Error message
     */
    public String getErrorMessage()
    {
        return this.errorMessage;
    }

    /**
     * Get the native error.
     *
     * @return Native error if available, otherwise null
     */
    public NativeError getNativeError()
    {
        return this.nativeError;
    }

    /**
     * Get the payment processor info context.
     *
     * @return PpInfo object if available, otherwise null
     */
    public PpInfo getPpInfo()
    {
        return this.ppInfo;
    }

    /**
     * Get a map of additional information.
     *
     * @return Map of additional information
     */
    public Map<String, String> getAdditionalErrorInfo()
    {
        return this.additionalErrorInfo;
    }

    /**
     * Get print data from the backend
     *
     * @return Print data from backend (null if not available)
     */
    public PrintData getPrintData()
    {
        return this.printData;
    }

    /**
     * Get basket which was rejected by the backend
     *
     * @return Rejected basket (null if not available)
     */
    public Basket getRejectedBasket()
    {
        return this.rejectedBasket;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getClass().getCanonicalName());
        stringBuilder.append("(");
        stringBuilder.append("resultCode=").append(this.resultCode);
        // Absent optional parts are left out of the output entirely, so only resultCode always
        // appears.
        if (this.errorMessage != null)
        {
            stringBuilder.append(" errorMessage='").append(this.errorMessage).append('\'');
        }
        if (this.nativeError != null)
        {
            stringBuilder.append(" nativeError=").append(this.nativeError);
        }
        if (this.ppInfo != null)
        {
            stringBuilder.append(" ppInfo=").append(this.ppInfo);
        }
        // Both constructors assign a non-null map, so this entry always appears, even when the map
        // is empty.
        if (this.additionalErrorInfo != null)
        {
            stringBuilder.append(" additionalErrorInfo=").append(this.additionalErrorInfo);
        }
        if(this.printData != null)
        {
            stringBuilder.append(" printData=").append(this.printData);
        }
        if(this.rejectedBasket != null)
        {
            stringBuilder.append(" rejectedBasket=").append(this.rejectedBasket);
        }

        stringBuilder.append(")");

        return stringBuilder.toString();
    }
}
