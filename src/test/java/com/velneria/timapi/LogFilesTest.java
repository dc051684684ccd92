/*
 * Checks the log files the Terminal writes under log in the temporary folder. The first test looks
 * at the current day's file, with its build info, call traces and masked credentials. The second
 * checks that older day files are rotated into a zip archive as soon as a Terminal is created.
 * File names are PREFIX followed by the day as yyyyMMdd.
 */
package com.velneria.timapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.TransactionType;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipFile;

import org.junit.Test;

/** The Terminal logs into LogDir through FileRotationHandler, one file a day, older ones archived as set. */
public class LogFilesTest extends StandInBase {

    private static final String PREFIX = "TimApi-127_0_0_1-";

    @Test
    public void logFileOfTheDay() throws Exception {
        TerminalSettings settings = settings(standIn.getPort());
        // The credentials are set only so that the test can check below that their value is absent
        // from the log.
        settings.setSaferpayCredentials("dXNlcjpzZWNyZXQ=");
        terminal(settings);
        terminal.transaction(TransactionType.PURCHASE, new Amount(3.0, Currency.CHF));
        terminal.commit();
        File log = new File(tmp.getRoot(), "log/" + PREFIX + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text.contains("TimApiBuildInfo"));
        // The 3.0 CHF amount is logged as the Amount's 300 minor units.
        assertTrue(text.contains("called: type=PURCHASE amount=com.velneria.timapi.Amount(amount=300 currency=CHF"));
        assertTrue(text.contains("notifyCommitCompleted"));
        // the settings are logged without the Saferpay credentials
        assertTrue(text.contains("saferpayCredentials=***"));
        assertFalse(text.contains("dXNlcjpzZWNyZXQ="));
    }

    @Test
    public void olderFilesRotateIntoArchive() throws Exception {
        File dir = tmp.newFolder("log");
        for (int day = 1; day <= 3; day++) {
            // Three old day files named for days 1 to 3, with modification times one day (86400000
            // ms) apart, so their age order matches their names.
            File old = new File(dir, PREFIX + "2020010" + day + ".log");
            Files.write(old.toPath(), ("day " + day + "\n").getBytes("UTF-8"));
            old.setLastModified(1577836800000L + day * 86400000L);
        }
        TerminalSettings settings = settings(standIn.getPort());
        // The assertions show the effect: the day-3 file stays next to today's new file, and the
        // two oldest files go into an archive named for today, which may hold up to 5 files.
        settings.setLogRetainFileCount(2);
        settings.setLogFileCountPerArchive(5);
        terminal(settings);
        String[] names = dir.list();
        Arrays.sort(names);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertArrayEquals(new String[] {PREFIX + "20200103.log", PREFIX + today + ".log", PREFIX + today + ".zip"}, names);
        try (ZipFile zip = new ZipFile(new File(dir, PREFIX + today + ".zip"))) {
            assertEquals(2, zip.size());
            assertTrue(zip.getEntry(PREFIX + "20200101.log") != null && zip.getEntry(PREFIX + "20200102.log") != null);
        }
    }
}
