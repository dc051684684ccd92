package com.velneria.timapi.comm;

import com.velneria.timapi.constants.ResultCode;

/**
 * Receives the events of a {@link CommEndpoint}. Calls arrive on the endpoint's worker thread.
 */
public interface CommListener {

    /** Connection to the terminal has been established. */
    void connected();

    /**
     * Connecting to the terminal failed.
     * @param resultCode Reason of the failure
     */
    void connectionFailed(ResultCode resultCode);

    /** An established connection has been lost. */
    void disconnected();

    /**
     * A complete message has been received.
     * @param message Payload of the message without framing
     */
    void messageReceived(byte[] message);
}
