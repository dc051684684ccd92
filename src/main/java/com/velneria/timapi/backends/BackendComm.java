/*
 * Holds the one socket endpoint a backend uses to reach the terminal, and passes itself as that
 * endpoint's listener so that endpoint events arrive through a subclass's CommListener methods.
 * commConnect builds and connects the endpoint and refuses a second call until commDisconnect has
 * disposed and cleared it. dispose ends with that same disconnect.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.comm.CommEndpoint;
import com.velneria.timapi.comm.CommListener;
import com.velneria.timapi.comm.SocketCommEndpoint;

import java.io.IOException;

public abstract class BackendComm
    extends Backend
    implements CommListener
{
    public static final String CLASS_NAME = BackendComm.class.getCanonicalName();

    private CommEndpoint _commEndpoint = null;

    public BackendComm( Terminal terminal )
    {
        super(terminal);
    }

    @Override
    public void dispose()
    {
        logger.entering( CLASS_NAME, "dispose" );

        super.dispose();

        commDisconnect();

        logger.exiting( CLASS_NAME, "dispose" );
    }

    protected CommEndpoint getCommEndpoint()
    {
        return _commEndpoint;
    }

    protected boolean isCommConnected()
    {
        // True as soon as an endpoint is stored: the field is set before connect() runs and is
        // cleared only by commDisconnect.
        return _commEndpoint != null;
    }

    public void commConnect()
        throws IOException
    {
        logger.entering( CLASS_NAME, "commConnect" );

        // A second connect without a disconnect in between is reported as a state error, not as an
        // IOException.
        if ( _commEndpoint != null )
        {
            throw new IllegalStateException( "Already connected to terminal" );
        }

        logger.info( "Connecting to terminal " + getTerminal().getSettings().getTerminalId() );

        _commEndpoint = new SocketCommEndpoint( getTerminal(), this, getTerminal().getSettings() );
        _commEndpoint.connect();

        logger.exiting( CLASS_NAME, "commConnect" );
    }

    public void commDisconnect()
    {
        logger.entering( CLASS_NAME, "commDisconnect" );

        // When nothing is stored this does nothing, so dispose can call it whether or not a
        // connection was made.
        if ( _commEndpoint != null )
        {
            _commEndpoint.dispose();
            _commEndpoint = null;
        }

        logger.exiting( CLASS_NAME, "commDisconnect" );
    }
}
