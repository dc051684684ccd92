/*
 * Static setup for a payment terminal session, driven by the intent data. getTerminalSettings
 * fills a TerminalSettings with the caller's integrator and terminal ids, the "bt-pan" broadcast
 * interface and manual commit. It also prepares the "verifone-logs" folder on external storage,
 * pruning it before pointing the log directory there. setLogging routes the terminal's logger to
 * the console at every level, and setPrintOptions requests field-only receipts for both cardholder
 * and merchant.
 */
package com.caltetra.verifonewpos.helpers;

import android.os.Environment;

import com.velneria.timapi.PrintOption;
import com.velneria.timapi.SimpleLineLogFormatter;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettings;
import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.Recipient;
import com.caltetra.verifonewpos.models.DTOs.FromWposDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TerminalHandler {

    public static TerminalSettings getTerminalSettings(FromWposDTO transactionData) {
        TerminalSettings ts = new TerminalSettings();

        ts.setIntegratorId(transactionData.getIntegratorId());
        ts.setTerminalId(transactionData.getTerminalId());
        ts.setBroadcastInterface("bt-pan");
        ts.setFetchBrands(true);
        ts.setEnableKeepAlive(false);
        ts.setAutoShutterManagement(false);
        // With auto-commit off, each transaction must be committed explicitly; TerminalListener
        // calls commitAsync after every transaction.
        ts.setAutoCommit(false);

        //Logs settings
        ts.setLogRetainFileCount(1000);
        ts.setLogRetainArchiveCount(0);

        File logDir = new File(Environment.getExternalStorageDirectory(), "/verifone-logs");
        // The mkdir result is ignored, so a folder that already exists simply stays as it is.
        logDir.mkdir();

        //If there are more than 10 files in /verifone-logs/, delete the oldest
        File[] dirs = logDir.listFiles();
        if (dirs != null) {
            // Sorting ascending by modification time puts the oldest entry at index 0.
            Arrays.sort(dirs, (o1, o2) -> Long.compare(o1.lastModified(), o2.lastModified()));
            // Only one entry is removed per call. With 12 entries the oldest is deleted and 11
            // remain, so the count falls to 10 only over repeated sessions.
            if (dirs.length > 10) {
                dirs[0].delete();
            }
        }

        // The same folder that was pruned above becomes the library's log directory.
        ts.setLogDir(Environment.getExternalStorageDirectory() + "/verifone-logs");

        return ts;
    }

    public static void setLogging(Terminal terminal) {
        // Level ALL on the named logger lets every record reach its handlers.
        Logger.getLogger(terminal.getLoggerName()).setLevel(Level.ALL);

        ConsoleHandler h = new ConsoleHandler();
        h.setFormatter(new SimpleLineLogFormatter());
        h.setLevel(Level.ALL);
        // Each call adds another ConsoleHandler to the same named logger.
        Logger.getLogger(terminal.getLoggerName()).addHandler(h);

        Handler[] handlers = Logger.getLogger(terminal.getLoggerName()).getHandlers();
        for (Handler handler : handlers) {
            // Every handler on that logger is set to FINEST, including handlers added earlier.
            handler.setLevel(Level.FINEST);
        }
    }

    public static void setPrintOptions(Terminal terminal) {
        List<PrintOption> options = new ArrayList<PrintOption>();

        // An empty flag set, and both receipts below share the same format and settings.
        EnumSet<PrintFlag> flags = EnumSet.noneOf(PrintFlag.class);
        options.add(new PrintOption(Recipient.CARDHOLDER, PrintFormat.FIELDS_ONLY, 40, flags));
        options.add(new PrintOption(Recipient.MERCHANT, PrintFormat.FIELDS_ONLY, 40, flags));

        terminal.setPrintOptions(options);
    }
}
