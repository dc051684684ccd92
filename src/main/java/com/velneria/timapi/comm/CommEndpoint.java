package com.velneria.timapi.comm;

import java.io.IOException;

/**
 * Connection to a terminal. Incoming data and connection changes are reported to the
 * {@link CommListener} the endpoint was created with.
 */
public interface CommEndpoint {

    /**
     * Starts connecting; the outcome is reported through {@link CommListener#connected()} or
     * {@link CommListener#connectionFailed(com.velneria.timapi.constants.ResultCode)}.
     * @throws IOException if the connection can not be started
     */
    void connect() throws IOException;

    /** Closes the connection. No listener call follows. */
    void disconnect();

    /** Closes the connection and releases all resources. */
    void dispose();

    /**
     * Sends a message to the terminal.
     * @param messageType Channel dependent message type
     * @param message Payload to send
     * @throws IOException if the message can not be sent
     */
    void sendMessage(int messageType, byte[] message) throws IOException;
}
