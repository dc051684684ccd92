package com.velneria.timapi;

import static org.junit.Assert.assertTrue;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Guides;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stubs.StandInTerminal;

/** A Terminal on the stand-in terminal (started in-process on a free port); records the listener's events. */
public abstract class StandInBase {

    /**
     * Each test gets its own folder for logs, removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected StandInTerminal standIn;
    protected Terminal terminal;
    /** e.g. "CONNECT ok", "TRANSACTION DECLINED_GENERIC", "DISCONNECTED ok", in the order the listener got them */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startStandIn() throws IOException {
        standIn = new StandInTerminal(0).start();
    }

    @After
    public void stop() {
        // terminal stays null in a test that fails before creating one.
        if (terminal != null) {
            terminal.dispose();
        }
        standIn.close();
    }

    /** Settings for the stand-in as the app sets them (manual commit), logging into a temp folder. */
    protected TerminalSettings settings(int port, Guides... guides) throws IOException {
        TerminalSettings s = new TerminalSettings();
        s.setConnectionMode(ConnectionMode.ON_FIX_IP);
        s.setConnectionIPString("127.0.0.1");
        s.setConnectionIPPort(port);
        s.setLogDir(new File(tmp.getRoot(), "log").getPath());
        // Manual commit: each transaction waits for commit or rollback.
        s.setAutoCommit(false);
        s.setEnableKeepAlive(false);
        // RETAIL is always set and further guides are added to it; the EnumSet absorbs duplicates.
        EnumSet<Guides> all = EnumSet.of(Guides.RETAIL);
        all.addAll(Arrays.asList(guides));
        s.setGuides(all);
        return s;
    }

    protected Terminal terminal(Guides... guides) throws IOException {
        return terminal(settings(standIn.getPort(), guides));
    }

    protected Terminal terminal(TerminalSettings settings) {
        terminal = new Terminal(settings);
        terminal.addListener(new DefaultTerminalListener() {
            @Override
            public void requestCompleted(TimEvent event, Object result) {
                // The request type, then "ok" or the result code, e.g. "LOGIN ok" or "TRANSACTION
                // DECLINED_GENERIC".
                events.add(event.getRequestType() + " " + (event.getException() == null ? "ok" : event.getException().getResultCode()));
            }

            @Override
            public void disconnected(Terminal terminal, TimException exception) {
                events.add("DISCONNECTED " + (exception == null ? "ok" : exception.getResultCode()));
            }
        });
        return terminal;
    }

    /** Waits (at most 5 s) until the listener got this event. */
    protected void awaitEvent(String event) throws InterruptedException {
        // 500 polls of 10 ms make the 5 s.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(10);
        }
        assertTrue("no event " + event + " in " + events, events.contains(event));
    }

    /** Waits (at most 5 s) until the terminal's reported status passes the check. */
    protected void awaitStatus(Predicate<TerminalStatus> check) throws InterruptedException {
        for (int i = 0; i < 500 && !check.test(terminal.getTerminalStatus()); i++) {
            Thread.sleep(10);
        }
        // Checks once more after the loop, so the message shows the last status.
        assertTrue("status " + terminal.getTerminalStatus(), check.test(terminal.getTerminalStatus()));
    }
}
