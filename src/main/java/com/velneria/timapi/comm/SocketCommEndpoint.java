/*
 * Connects to a payment terminal over TCP and exchanges messages framed by a six-byte 'SIXml'
 * channel-2 header and a two-byte big-endian payload length. connect() creates the socket and
 * starts a worker thread running HandlerClient. In broadcast mode the worker first finds the
 * terminal's address over UDP; it then connects, tells the listener, and loops reading frames and
 * passing each payload to the listener. sendMessage frames the data and writes it on a one-thread
 * scheduler, off the caller's thread. disconnect clears the running flag, closes the socket to
 * unblock the worker, and leaves joining the worker and shutting the scheduler down to that
 * scheduler; socket, threadComm and keepThreadRunning are shared between these threads.
 */
package com.velneria.timapi.comm;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.ResultCode;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Endpoint implementation for {@link Socket}-based connection drivers.
 */

public class SocketCommEndpoint implements CommEndpoint {
    // ===========================================================================================
    // Constants
    // ===========================================================================================

    public static final String COMM_DRIVER_TCPIP = "tcpip";
    /**
     * Used as the source class name in the entering/exiting log records of the cleanup task queued
     * by cancelThread.
     */
    public static final String CLASS_NAME = SocketCommEndpoint.class.getCanonicalName();
    protected Logger logger;

    /**
     * ISO-8859-1 maps each byte value to exactly one character, so datagram bytes turn into
     * strings and back without loss.
     */
    private final static Charset charsetByteToString = Charset.forName("ISO-8859-1");

    /**
     * 53 49 58 6D 6C - ASCII 'SIXml'<br/>
     * 02 - Channel 2<br/>
     * Followed by the 2-byte big-endian payload size
     */
    private static final byte[] SIXML_CHANNEL_HEADER = {'S', 'I', 'X', 'm', 'l', 2};

    // ===========================================================================================
    // Fields
    // ===========================================================================================

    private final CommListener listener;
    /**
     * Read at construction to build the address, and again on the worker thread for the connection
     * mode, terminal ID and broadcast interface.
     */
    private final TerminalSettingsImmutable terminalSettings;
    /**
     * Null in broadcast mode; the worker then connects to the address found by
     * broadcastForConnParam instead.
     */
    private final InetSocketAddress address;

    /**
     * Socket to connect to (if null -> not connected) (protected by {@link SocketCommEndpoint}
     * monitor)
     */
    private Socket socket = null;
    /** Worker Thread responsible for the socket (if null -> not active) */
    private Thread threadComm = null;
    /** Keep the worker thread running? */
    private boolean keepThreadRunning = false;
    /**
     * A single thread, so queued sends are written one at a time in submission order and the
     * cleanup task runs after them. cancelThread sets this to null and connect creates a new one.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public SocketCommEndpoint(final Terminal terminal, final CommListener listener, TerminalSettingsImmutable terminalSettings) {
        // The logger name is the terminal's logger name plus the package name with its first
        // Terminal.LOGGER_NAME.length() characters cut off; substring throws if the package name
        // is shorter than that.
        logger = Logger.getLogger(terminal.getLoggerName() + this.getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));

        if (listener == null) {
            throw new IllegalArgumentException("terminal is null");
        }
        if (terminalSettings == null) {
            throw new IllegalArgumentException("terminalSettings is null");
        }

        this.listener = listener;
        this.terminalSettings = terminalSettings;
        // In broadcast mode the target is not known until the terminal answers the UDP request.
        if (terminalSettings.getConnectionMode() == ConnectionMode.BROADCAST) {
            this.address = null;
        } else {
            // The InetSocketAddress(String, int) constructor tries to resolve the host name right
            // away, and leaves the address unresolved if that fails.
            this.address = new InetSocketAddress(terminalSettings.getConnectionIPString(),
                    terminalSettings.getConnectionIPPort());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Disconnects when the object is finalized, closing its socket and stopping the worker.
        dispose();
        super.finalize();
    }

    @Override
    public void dispose() {
        disconnect();
    }

    @Override
    public void connect() throws IOException {
        // Only the thread reference is read under the lock; if a worker or a socket already
        // exists, connect does nothing, so repeated calls while connected or connecting have no
        // effect.
        Thread safeThread;
        synchronized (this) {
            safeThread = threadComm;
        }

        if ((null == safeThread) && (null == socket)) {
            // A previous disconnect set the scheduler to null, so a new one is needed before
            // sendMessage can queue writes again.
            if (scheduler == null) {
                scheduler = Executors.newScheduledThreadPool(1);
            }
            socket = new Socket();
            // Turns lingering off, so close() returns at once instead of waiting for unsent data.
            socket.setSoLinger(false, 0);
            // Activate the worker thread
            keepThreadRunning = true;
            threadComm = new Thread(new HandlerClient());
            threadComm.start();
        }
    }

    @Override
    public void disconnect() {
        // cancelThread stops the worker and closes the socket; clearing the field afterwards lets
        // the next connect build a fresh socket, since connect does nothing while one exists.
        cancelThread();
        final Socket safeSocket = socket;
        if (safeSocket == null) {
            return;
        }
        try {
            safeSocket.close();
        } catch (final IOException e) {
        }
        socket = null;
    }

    @Override
    public void sendMessage(final int messageType, final byte[] message) {
        // The payload may be at most 32767 bytes, so it always fits the two-byte length field.
        if (message.length > 32767) {
            throw new IllegalArgumentException("SixmlMessage length too long");
        }
        // Eight bytes of framing: six header bytes plus two length bytes. A 300-byte message gives
        // a 308-byte buffer.
        final byte[] buffer = new byte[8 + message.length];
        // Copy header
        System.arraycopy(SIXML_CHANNEL_HEADER, 0, buffer, 0, 6);
        // Payload size
        buffer[6] = (byte) (message.length >> 8);
        // The casts keep only the low eight bits of each part: for 300 (0x012C), byte 6 is 0x01
        // and byte 7 is 0x2C.
        buffer[7] = (byte) message.length;
        // Copy payload
        System.arraycopy(message, 0, buffer, 8, message.length);
        // The write runs on the scheduler thread, so an IOException is only logged there and never
        // reaches the caller.
        scheduler.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    final OutputStream output;
                    synchronized (this) {
                        if (socket != null) {
                            output = socket.getOutputStream();
                        } else {
                            output = null;
                        }
                    }
                    if (output == null) {
                        throw new IOException("Not connected");
                    }
                    // The whole frame, header and payload, goes out in one write call.
                    output.write(buffer);
                } catch (final IOException e) {
                    logger.log(Level.SEVERE, "Send failed with exception: ", e);
                    final Socket safeSocket;
                    synchronized (this) {
                        safeSocket = socket;
                    }
                    if (safeSocket != null) {
                        try {
                            // Closing the socket makes the worker's blocked read fail, so a failed
                            // send ends up as a disconnected notification to the listener.
                            socket.close();
                        } catch (IOException ioEx) {
                            // Ignore
                        }
                    }
                }
            }
        });
    }    
        
    // ===========================================================================================
    // Private operations
    // ===========================================================================================

    private synchronized boolean keepThreadRunning() {
        // Synchronized so the worker sees a change made by disconnect on another thread.
        return keepThreadRunning;
    }

    /**
     * Stops the worker without blocking the caller; the join happens on the scheduler thread.
     */
    private void cancelThread() {
        final Thread finalSafeThread;
        final Socket safeSocket;
        synchronized (this) {
            finalSafeThread = threadComm;
            safeSocket = socket;
            // Cleared under the lock together with the snapshots, so the worker's next
            // keepThreadRunning() check returns false.
            keepThreadRunning = false;
        }
        if (finalSafeThread == null) {
            return;
        }
        // Close the socket to unblock the thread (reading can take some time when blocked)
        if (safeSocket != null) {
            try {
                // A worker blocked in read() only wakes up when the socket is closed, and then
                // sees the cleared flag.
                safeSocket.close();
            } catch (final IOException e) {
            }
        }
        synchronized (this) {
            threadComm = null;
        }

        // The scheduler reference is dropped here, so connect will create a new one; the old one
        // still holds any queued sends.
        final ScheduledExecutorService safeScheduler = scheduler;
        scheduler = null;

        // Queued after any pending sends on the single thread, so those run before the worker is
        // joined and the executor shut down.
        safeScheduler.execute(new Runnable() {
            @Override
            public void run() {
                logger.entering(CLASS_NAME, "<cleanup>.run");
                try {
                    // Waits until the worker's run method has returned; an interrupt just ends the
                    // wait.
                    finalSafeThread.join();
                } catch (final InterruptedException e) {
                }
                safeScheduler.shutdown();
                logger.exiting(CLASS_NAME, "<cleanup>.run");
            }
        });
     }

    // ===========================================================================================
    // Private classes
    // ===========================================================================================

    private class HandlerClient implements Runnable {

        @Override
        public void run() {
            logger.entering(HandlerClient.class.getCanonicalName(), "run");
            try {
                // For a fixed connection mode this is the address built in the constructor.
                InetSocketAddress currentAddress = address;

                if (terminalSettings.getConnectionMode() == ConnectionMode.BROADCAST) {
                    logger.info("Broadcast for connection parameters to connect to " + terminalSettings.getTerminalId());
                    currentAddress = broadcastForConnParam();
                    if (currentAddress == null) {
                        // A null result means the search was stopped by disconnect before a
                        // matching reply came, so the listener is not notified.
                        return;
                    }
                }
                logger.info("Begin connecting to " + terminalSettings.getTerminalId());
                final Socket safeSocket;
                synchronized (SocketCommEndpoint.this) {
                    safeSocket = socket;
                }
                // Waits up to 30000 ms for the TCP connection; a timeout or refusal lands in the
                // catch below.
                safeSocket.connect(currentAddress, 30000);
                listener.connected();
            } catch (final IOException e) {
                logger.log(Level.SEVERE, "Failed to connect", e);
                // Closing and clearing the socket under the lock lets a later connect start again
                // from scratch.
                synchronized (SocketCommEndpoint.this) {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (final IOException e1) {
                        }
                        socket = null;
                    }
                }
                // A broadcast search that timed out also reaches this point, since it throws
                // IOException.
                listener.connectionFailed(ResultCode.API_CONNECT_FAIL_TERMINAL);
                return;
            }
            try {
                // One header buffer is reused for every frame; each payload gets its own array.
                byte[] headerBuffer = new byte[8];
                while (keepThreadRunning()) {
                    // Receive header
                    readData(headerBuffer);
                    // readData stops early when the flag is cleared, so a partly filled buffer is
                    // dropped here instead of being parsed.
                    if (!keepThreadRunning()) {
                        break;
                    }
                    // Verify header
                    byte[] initalHeaderPart = Arrays.copyOfRange(headerBuffer, 0, 6);
                    // Only the six fixed bytes are compared; a mismatch is handled like a lost
                    // connection and ends the loop.
                    if (!Arrays.equals(initalHeaderPart, SIXML_CHANNEL_HEADER)) {
                        throw new IOException("SixmlMessage has incorrect header");
                    }
                    // Read payload size
                    int payloadSize = headerBuffer[6] & 0xFF;
                    payloadSize <<= 8;
                    payloadSize |= headerBuffer[7] & 0xFF;
                    // Receive payload
                    byte[] payload = new byte[payloadSize];
                    readData(payload);
                    if (!keepThreadRunning()) {
                        break;
                    }
                    // Deliver the event
                    listener.messageReceived(payload);
                }
            } catch (final IOException e) {
                // After a local disconnect the flag is false, so the read error caused by closing
                // the socket is neither logged nor reported to the listener.
                if (keepThreadRunning) {
                    logger.log(Level.SEVERE, "Failed to read from terminal", e);
                }
                if (keepThreadRunning) {
                    listener.disconnected();
                }
            }
            logger.exiting(HandlerClient.class.getCanonicalName(), "run");
        }

        /**
         * Read data from the socket and store it in the buffer
         * 
         * @param buffer Used to store the data
         * @throws IOException If a socket problem occurs
         */
        private void readData(final byte[] buffer) throws IOException {
            final InputStream safeInput;
            synchronized (SocketCommEndpoint.this) {
                // The stream is fetched again for each call, from whatever socket the field holds
                // at that moment.
                safeInput = socket.getInputStream();
            }
            final int totalSize = buffer.length;
            int readBytesTotal = 0;
            // read() may return fewer bytes than asked for, so the loop keeps filling from the
            // offset reached so far.
            while (readBytesTotal < totalSize) {
                final int readBytes = safeInput.read(buffer, readBytesTotal, totalSize - readBytesTotal);
                // Checked after each read so a disconnect ends the wait without needing a complete
                // buffer.
                if (!keepThreadRunning()) {
                    break;
                }
                // read() returns -1 at end of stream, meaning the terminal closed the connection.
                if (readBytes < 0) {
                    throw new EOFException();
                }
                readBytesTotal += readBytes;
            }
        }

        /**
         * Request in ASCII like:
         *
         * SIXml\r\n
         * TerminalRequest\r\n
         * TID: 12345678\r\n
         * Connect: false\r\n
         * 
         * Broadcast for all terminals to send their connection parameters Listen 5 seconds for
         * replies and then try again. Once connection parameters have been fetched return.
         * 
         * @throws IOException when no response to broadcast
         */
        private InetSocketAddress broadcastForConnParam() throws IOException {
            // Serves only the log line: it lists each interface with a broadcast address, counting
            // each interface once; the list built here is not used to send.
            if (logger.isLoggable(Level.INFO)) {
                final List<InetAddress> broadcastAddrs = new ArrayList<InetAddress>();
                String interfaceNames = "";

                Enumeration<NetworkInterface> inetEnumerator = NetworkInterface.getNetworkInterfaces();
                while (inetEnumerator.hasMoreElements()) {
                    NetworkInterface e = inetEnumerator.nextElement();

                    for (InterfaceAddress interface_address : e.getInterfaceAddresses()) {
                        if (interface_address.getBroadcast() == null) {
                            continue;
                        }
                        broadcastAddrs.add(interface_address.getBroadcast());
                        if (!interfaceNames.isEmpty()) {
                            interfaceNames += ", ";
                        }
                        interfaceNames += e.getName();
                        break; // found 1 compatible interface
                    }
                }
                logger.info("Supported broadcast interfaces: " + interfaceNames);
            }
            // These are the addresses the request is actually sent to.
            List<InetAddress> broadcastAddrs = new ArrayList<InetAddress>();

            // Define the address by interface or all (255.255.255.255) - Limited Broadcast
            final String broadcastIf = terminalSettings.getBroadcastInterface();
            // An empty setting, an unknown interface name, or an interface without any broadcast
            // address (such as an IPv6-only one) all lead to the limited broadcast address below.
            if (!broadcastIf.isEmpty()) {
                NetworkInterface addr = NetworkInterface.getByName(broadcastIf);
                if (addr != null) {
                    for (InterfaceAddress interface_address : addr.getInterfaceAddresses()) {
                        if (interface_address.getBroadcast() != null) {
                            broadcastAddrs.add(interface_address.getBroadcast());
                        }
                    }
                }
            }
            if (broadcastAddrs.isEmpty()) {
                broadcastAddrs.add(InetAddress.getByName("255.255.255.255"));
            }
            if (logger.isLoggable(Level.INFO)) {
                String addrStr = "";
                for (InetAddress addr : broadcastAddrs) {
                    if (!addrStr.isEmpty()) {
                        addrStr += ", ";
                    }
                    addrStr += addr.toString();
                }

                logger.info("Broadcast address: " + addrStr);
            }

            // Create broadcast request data
        final byte[] sendData = ("SIXml\r\n"
                                    + "TerminalRequest\r\n"
                                    + "TID: " + terminalSettings.getTerminalId() + "\r\n"
                                    + "Connect: false\r\n").getBytes(charsetByteToString);
            // DatagramPacket.receive cuts a longer datagram down to 256 bytes.
            final byte[] receivedData = new byte[256];

            final DatagramPacket receivedPacket = new DatagramPacket(receivedData, receivedData.length);
            InetSocketAddress result = null;
            // Bound to local port 33335; requests are sent to port 33334 on each broadcast
            // address.
            final DatagramSocket udpSocket = new DatagramSocket(33335);
            try {
            udpSocket.setReuseAddress(true);
            udpSocket.setBroadcast(true);
            // The one-second receive timeout lets the listen loop check the elapsed time and the
            // running flag about once a second.
            udpSocket.setSoTimeout(1000);
            // Overall timeout
        final long timeoutNanos = System.nanoTime();
        final long timeoutIntervalNanos = 30000000000l;

            while ((result == null) && keepThreadRunning()) {
                // Checked only before each round; with five-second rounds, requests go out at
                // about 0, 5, 10, 15, 20 and 25 seconds before the timeout is hit.
                if ((System.nanoTime() - timeoutNanos) >= timeoutIntervalNanos) {
                    udpSocket.close();
                    // The IOException reaches run's catch block, which reports a failed
                    // connection.
                    throw new IOException("Timeout");
                }
                logger.info("Send broadcast terminal request:\n"
                    + new String(sendData, charsetByteToString).replace("\r", ""));

                // Send request on broadcast address
                for (InetAddress addr : broadcastAddrs) {
                    // One request per broadcast address in each round.
                    udpSocket.send(new DatagramPacket(sendData, sendData.length, addr, 33334));
                }

                // Read response
                final long intervalNanos = 5000000000l; // 5 seconds
                long listenIntervalNanos = System.nanoTime();
                // Listens for five seconds after each send, then resends; replies that are
                // malformed or from other terminals do not end this window early.
                while (((System.nanoTime() - listenIntervalNanos) < intervalNanos) && keepThreadRunning()) {
                    try {
                        // Keep trying until a correct response is received or timeout occurs
                        udpSocket.receive(receivedPacket);
                        logger.info("Received broadcast response:\n"
                            + new String(receivedData, 0, receivedPacket.getLength(),
                                charsetByteToString).replace("\r", ""));
                        // Lines are split on CRLF; the first two must be the fixed protocol lines.
                        String[] receivedAnswer = new String(receivedData, 0, receivedPacket.getLength(),
                            charsetByteToString).split("\r\n");

                        // A reply needs at least one line after the two header lines, or it is
                        // skipped.
                        if (receivedAnswer.length < 3 
                            || !receivedAnswer[0].equals("SIXml") 
                            || !receivedAnswer[1].equals("TerminalInfo")) {
                            continue;
                        }
                        // Define strings:
                        // - tid_string: Terminal ID
                        // - addr_string: IP address of the terminal
                        // - port_number: Port number for TCP/IP port
                        // All parameters can be empty if incorrect parameter data was
                        // received.
                        String tid_string = null;
                        String addr_string = null;
                        Integer port_number = null;
                        // No "field: value" line seen yet
                        boolean noFieldSeen = true;
                        // Lines after the header are read as "name: value"; unknown names are
                        // ignored, and the label lets the old-format case stop the loop.
                        login_loop: for (String data : Arrays.copyOfRange(receivedAnswer, 2, receivedAnswer.length)) {
                            String[] parts = data.split(": ");
                            if (parts.length == 2) { // OK
                                switch (parts[0]) {
                                    case "TID":
                                        tid_string = parts[1];
                                        break;
                                    case "IP":
                                        addr_string = parts[1];
                                        break;
                                    case "Port":
                                        port_number = Integer.parseInt(parts[1]);
                                        break;
                                    case "SSL":
                                        // SSL is not evaluated
                                        break;
                                }
                                // Set for any line that splits into exactly two parts, which rules
                                // out the old format for the lines after it.
                                noFieldSeen = false;
                            }
                            // HACK: Older versions send the TID without field name,
                            // keep it backward compatible.
                            else if (noFieldSeen && parts.length == 1) {
                                // Only the old format reaches here: a bare line before any field
                                // line is taken as the TID, with the sender's IP and port 7784.
                                tid_string = parts[0];
                                // Assume that IP address is same as the broadcast sender. This will
                                // not work
                                // if TCP/IP connection goes over network address translation.
                                addr_string = receivedPacket.getAddress().getHostAddress();
                                // Assume default port
                                port_number = 7784;
                                logger.warning("HACK USED: Assuming old version "
                                    + "broadcast response. Using sender IP '"
                                    + addr_string + "' instead.");
                                break login_loop;
                            }
                        }

                        // HACK: Verifone terminals can send an
                        // empty address string. Replace empty address string with
                        // address from datagram packet.
                        if (addr_string == null || addr_string.isEmpty()) {
                            // Assume that IP address is same as the broadcast sender. This will
                            // not work
                            // if TCP/IP connection goes over network address translation.
                            addr_string = receivedPacket.getAddress().getHostAddress();
                            logger.warning("HACK USED: Verifone sends empty IP in broadcast. "
                                + "Using sender IP '"
                                + addr_string + "' instead.");
                        }
                        // The reply counts only if its TID equals the configured terminal ID;
                        // replies from other terminals are dropped and listening goes on.
                        if (terminalSettings.getTerminalId().equals(tid_string)
                            && (addr_string != null)
                            && (port_number != null)) {
                            // Success
                            result = new InetSocketAddress(addr_string, port_number.intValue());
                            // < Listen loop
                            break;
                        }
                    } catch (SocketTimeoutException e) {
                        // Nothing arrived within one second; loop back to check time and the
                        // running flag.
                        continue; // < Listen loop
                    }
                }
            }
            } finally {
                // Closes the socket on every exit path; closing it again after the timeout close
                // above has no effect.
                udpSocket.close();
            }
            // Null only when the loop ended because the running flag was cleared.
            return result;
    }
      
    }
}
