package com.velneria.timapi;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Log formatter writing each record on one line: time stamp, level, thread, source and message.
 * A thrown exception follows with its stack trace.
 */
public class SimpleLineLogFormatter extends Formatter {

	/**
	 * Falls back to "\n" when the line.separator property is not set.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

	// SimpleDateFormat is not thread safe; format() is synchronized for it.
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	public SimpleLineLogFormatter() {
	}

	@Override
	public synchronized String format(LogRecord record) {

		StringBuilder line = new StringBuilder(200);
		line.append(dateFormat.format(new Date(record.getMillis())));
		line.append(' ');
		line.append(record.getLevel().getName());
		// LogRecord carries only a numeric thread ID, not the thread name.
		line.append(" [").append(record.getThreadID()).append("] ");
		// Source class and method when known, the logger name otherwise.
		if (record.getSourceClassName() != null) {
			line.append(record.getSourceClassName());
			if (record.getSourceMethodName() != null) {
				line.append('.').append(record.getSourceMethodName());
			}
		} else {
			line.append(record.getLoggerName());
		}
		line.append(": ");
		// formatMessage applies the record's resource bundle and its {0}-style parameters.
		line.append(formatMessage(record));
		line.append(LINE_SEPARATOR);

		if (record.getThrown() != null) {
			StringWriter stackTrace = new StringWriter();
			PrintWriter writer = new PrintWriter(stackTrace);
			record.getThrown().printStackTrace(writer);
			writer.flush();
			// printStackTrace ends every line with a separator, so nothing further is appended
			// after it.
			line.append(stackTrace);
		}
		return line.toString();
	}

}
