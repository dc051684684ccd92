package com.velneria.timapi;

import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.Recipient;

import java.util.EnumSet;

/**
 * Parameters for printing: recipient, receipt format, print width and print flags.
 */
public class PrintOption {
	private final Recipient recipient;
	private final PrintFormat printFormat;
	private final int printWidth;
	private final EnumSet<PrintFlag> printFlags;

	/**
	 * @param recipient Recipient of the receipt.
	 * @param printFormat Receipt format.
	 * @param printWidth Number of characters that will be printed per line.
	 * @param printFlags Print flags.
	 */
	public PrintOption(Recipient recipient, PrintFormat printFormat, int printWidth, EnumSet<PrintFlag> printFlags) {
		this.recipient = recipient;
		this.printFormat = printFormat;
		this.printWidth = printWidth;
		// Copied so later changes to the caller's set have no effect; an empty EnumSet works, but
		// null throws.
		this.printFlags = EnumSet.copyOf(printFlags);
	}

	/**
	 * @return Recipient of the receipt.
	 */
	public Recipient getRecipient() {
		return recipient;
	}

	/**
	 * @return Format for receipt.
	 */
	public PrintFormat getPrintFormat() {
		return printFormat;
	}

	/**
	 * @return Print width. Number of characters that will be printed per line.
	 */
	public int getPrintWidth() {
		return printWidth;
	}

	/**
	 * @return Print flags.
	 */
	public EnumSet<PrintFlag> getPrintFlags() {
		// Returns the internal set itself, so changes through it alter this option.
		return printFlags;
	}

	@Override
	public String toString() {
		return getClass().getCanonicalName() + "(" +
			"recipient=" + recipient + " " +
			"printFormat=" + printFormat + " " +
			"printWidth=" + printWidth + " " +
			"printFlags=" + printFlags + ")";
	}
}
