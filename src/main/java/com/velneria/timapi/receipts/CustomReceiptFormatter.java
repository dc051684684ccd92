package com.velneria.timapi.receipts;

import com.velneria.timapi.PrintOption;
import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.Recipient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Receipt formatter built from line formats, one list per recipient. Each line is made of text
 * elements (fixed text or a value) aligned left, center or right within the print width of the
 * recipient ({@link Terminal#getPrintOptions()}, 40 characters if none is set).
 * <p>
 * A receipt is produced for a recipient only if the receipt items hold items for it (items
 * without recipient count for both) and its line formats are not empty. Every line ends with a
 * line feed. Absent or empty values print as the empty value string ("-" unless set). If the
 * parts of a line do not fit the width, each part is printed on its own lines.
 * <p>
 * Without setters the formatter uses a plain default layout for both recipients.
 */
public class CustomReceiptFormatter implements ReceiptFormatter {

	private static final int DEFAULT_WIDTH = 40;

	/** Horizontal placement of a text element within the line. */
	public enum TextAlignment {
		LEFT,
		CENTER,
		RIGHT
	}

	/** Value printed by a text element. FIELD_* print the receipt item of that type. */
	public enum TextType {
		/** User ID of the terminal ({@link Terminal#getUserId()}). */
		USER_ID(null),
		/** POS ID of the terminal ({@link Terminal#getPosId()}). */
		POS_ID(null),
		/** Receipt type of the receipt items, e.g. "Purchase". */
		TRANSACTION_TYPE(null),
		FIELD_AMOUNT(ReceiptItemType.AMOUNT),
		FIELD_BRAND_NAME(ReceiptItemType.BRAND_NAME),
		FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER(ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER),
		FIELD_CARD_NUMBER_PRINTABLE_MERCHANT(ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT),
		FIELD_CURRENCY(ReceiptItemType.CURRENCY),
		FIELD_TIME_STAMP_DATE(ReceiptItemType.TIME_STAMP_DATE),
		FIELD_TIME_STAMP_TIME(ReceiptItemType.TIME_STAMP_TIME),
		FIELD_TRM_ID(ReceiptItemType.TRM_ID),
		FIELD_TRX_REF_NUM(ReceiptItemType.TRX_REF_NUM),
		FIELD_TRX_SEQ_CNT(ReceiptItemType.TRX_SEQ_CNT);

		/**
		 * Null for USER_ID, POS_ID and TRANSACTION_TYPE. getValue must handle these in their own
		 * cases, since its default branch matches items by this type.
		 */
		private final ReceiptItemType itemType;

		TextType(ReceiptItemType itemType) {
			this.itemType = itemType;
		}
	}

	/** Condition a line must meet to be printed. */
	public enum Condition {
		/** At least one value element of the line has a non-empty value. */
		HAS_VALUES,
		/** The terminal holds ECR information ({@link Terminal#getEcrData()} not empty). */
		ECR_INFO
	}

	/** One piece of a line: fixed text or a value, with its alignment. */
	public static class TextElement {
		private final String text;
		private final TextType type;
		private final TextAlignment alignment;

		/** Fixed text. */
		public TextElement(String text, TextAlignment alignment) {
			this.text = text;
			this.type = null;
			this.alignment = alignment;
		}

		/** Value of the given type. */
		public TextElement(TextType type, TextAlignment alignment) {
			this.text = null;
			this.type = type;
			this.alignment = alignment;
		}
	}

	/** One receipt line: its text elements and an optional condition. */
	public static class LineFormat {
		private final Condition condition;
		private final List<TextElement> elements;

		/** Empty line. */
		public LineFormat() {
			this(null, Collections.<TextElement>emptyList());
		}

		/** Line printed always. */
		public LineFormat(List<TextElement> elements) {
			this(null, elements);
		}

		/** Line printed only if the condition is met. */
		public LineFormat(Condition condition, List<TextElement> elements) {
			this.condition = condition;
			// Copied so that later changes to the caller's list, for example one from
			// Arrays.asList, do not alter this line.
			this.elements = new ArrayList<TextElement>(elements);
		}
	}

	private String emptyValueString = "-";
	private List<LineFormat> lineFormatsMerchant = defaultLineFormats(Recipient.MERCHANT);
	private List<LineFormat> lineFormatsCardholder = defaultLineFormats(Recipient.CARDHOLDER);

	/**
	 * Sets the text printed for absent or empty values.
	 */
	public void setEmptyValueString(String emptyValueString) {
		this.emptyValueString = emptyValueString;
	}

	/**
	 * Sets the layout of the merchant receipt; an empty list suppresses it.
	 */
	public void setLineFormatsMerchant(List<LineFormat> lineFormats) {
		this.lineFormatsMerchant = new ArrayList<LineFormat>(lineFormats);
	}

	/**
	 * Sets the layout of the cardholder receipt; an empty list suppresses it.
	 */
	public void setLineFormatsCardholder(List<LineFormat> lineFormats) {
		this.lineFormatsCardholder = new ArrayList<LineFormat>(lineFormats);
	}

	@Override
	public List<Receipt> formatReceipt(Terminal terminal, ReceiptItems receiptItems) {
		List<Receipt> receipts = new ArrayList<Receipt>();
		if (receiptItems == null) {
			return receipts;
		}
		for (Recipient recipient : Recipient.values()) {
			// Any recipient other than MERCHANT uses the cardholder layout. Receipts come out in
			// the order of Recipient.values().
			List<LineFormat> lineFormats = recipient == Recipient.MERCHANT ? lineFormatsMerchant : lineFormatsCardholder;
			// A recipient without items gets no receipt, even if its layout holds only fixed text.
			if (lineFormats.isEmpty() || !hasItemsFor(receiptItems, recipient)) {
				continue;
			}
			int width = getPrintWidth(terminal, recipient);
			StringBuilder text = new StringBuilder();
			for (LineFormat lineFormat : lineFormats) {
				formatLine(text, terminal, receiptItems, recipient, lineFormat, width);
			}
			receipts.add(new Receipt(recipient, text.toString()));
		}
		return receipts;
	}

	private void formatLine(StringBuilder text, Terminal terminal, ReceiptItems receiptItems, Recipient recipient,
			LineFormat lineFormat, int width) {
		// Checked before any value is looked up; a skipped line adds nothing, not even a line
		// feed.
		if (lineFormat.condition == Condition.ECR_INFO && terminal.getEcrData().isEmpty()) {
			return;
		}
		StringBuilder left = new StringBuilder();
		StringBuilder center = new StringBuilder();
		StringBuilder right = new StringBuilder();
		boolean hasValueElement = false;
		boolean hasValue = false;
		for (TextElement element : lineFormat.elements) {
			String part = element.text;
			if (element.type != null) {
				hasValueElement = true;
				part = getValue(terminal, receiptItems, recipient, element.type);
				// If the empty value string is set to null, an absent value adds nothing to the
				// line.
				if (part == null || part.isEmpty()) {
					part = emptyValueString;
				} else {
					hasValue = true;
				}
			}
			if (part == null) {
				continue;
			}
			// Parts with the same alignment are concatenated in element order. Anything not CENTER
			// or RIGHT, including a null alignment, goes left.
			if (element.alignment == TextAlignment.CENTER) {
				center.append(part);
			} else if (element.alignment == TextAlignment.RIGHT) {
				right.append(part);
			} else {
				left.append(part);
			}
		}
		// A HAS_VALUES line without value elements is always printed. It is dropped only when it
		// has value elements and all of them are absent or empty.
		if (lineFormat.condition == Condition.HAS_VALUES && hasValueElement && !hasValue) {
			return;
		}

		int l = left.length();
		int c = center.length();
		int r = right.length();
		if (l + c + r <= width) {
			char[] line = new char[width];
			Arrays.fill(line, ' ');
			// Center as near the middle as the left and right parts allow.
			int start = Math.min(Math.max((width - c) / 2, l), width - r - c);
			left.getChars(0, l, line, 0);
			center.getChars(0, c, line, start);
			right.getChars(0, r, line, width - r);
			// Trailing spaces are dropped, so a line with no parts becomes an empty line.
			text.append(trimEnd(new String(line))).append('\n');
		} else {
			// An empty part adds no lines.
			appendWrapped(text, left.toString(), TextAlignment.LEFT, width);
			appendWrapped(text, center.toString(), TextAlignment.CENTER, width);
			appendWrapped(text, right.toString(), TextAlignment.RIGHT, width);
		}
	}

	/** Appends the part in chunks of the width, each chunk aligned on its own line. */
	private static void appendWrapped(StringBuilder text, String part, TextAlignment alignment, int width) {
		// With width 40, a part of 95 characters gives chunks of 40, 40 and 15. Centered, the last
		// chunk gets (40 - 15) / 2 = 12 spaces of padding.
		for (int i = 0; i < part.length(); i += width) {
			String chunk = part.substring(i, Math.min(part.length(), i + width));
			int pad = 0;
			if (alignment == TextAlignment.CENTER) {
				pad = (width - chunk.length()) / 2;
			} else if (alignment == TextAlignment.RIGHT) {
				pad = width - chunk.length();
			}
			for (int p = 0; p < pad; p++) {
				text.append(' ');
			}
			text.append(trimEnd(chunk)).append('\n');
		}
	}

	private static String trimEnd(String s) {
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == ' ') {
			end--;
		}
		return s.substring(0, end);
	}

	/** Value for a text type; null if absent. */
	private static String getValue(Terminal terminal, ReceiptItems receiptItems, Recipient recipient, TextType type) {
		switch (type) {
			case USER_ID:
				return String.valueOf(terminal.getUserId());
			case POS_ID:
				return terminal.getPosId();
			case TRANSACTION_TYPE:
				if (receiptItems.getReceiptType() == null) {
					return null;
				}
				String name = receiptItems.getReceiptType().name();
				// Keeps only the first letter upper case, so a name PURCHASE becomes Purchase.
				// Locale.ROOT keeps the lower casing independent of the default locale.
				return name.charAt(0) + name.substring(1).toLowerCase(Locale.ROOT);
			default:
				// The first item of the type meant for this recipient wins. Items without
				// recipient match both.
				for (ReceiptItem item : receiptItems.getReceiptItem()) {
					if (item.getReceiptItemType() == type.itemType && isFor(item, recipient)) {
						return item.getValue();
					}
				}
				return null;
		}
	}

	private static boolean isFor(ReceiptItem item, Recipient recipient) {
		return item.getRecipient() == null || item.getRecipient() == recipient;
	}

	private static boolean hasItemsFor(ReceiptItems receiptItems, Recipient recipient) {
		for (ReceiptItem item : receiptItems.getReceiptItem()) {
			if (isFor(item, recipient)) {
				return true;
			}
		}
		return false;
	}

	private static int getPrintWidth(Terminal terminal, Recipient recipient) {
		for (PrintOption option : terminal.getPrintOptions()) {
			// The first option for the recipient with a positive width wins; zero or negative
			// widths are ignored.
			if (option.getRecipient() == recipient && option.getPrintWidth() > 0) {
				return option.getPrintWidth();
			}
		}
		return DEFAULT_WIDTH;
	}

	/** Plain layout used until a layout is set. */
	private static List<LineFormat> defaultLineFormats(Recipient recipient) {
		boolean merchant = recipient == Recipient.MERCHANT;
		List<LineFormat> list = new ArrayList<LineFormat>();

		list.add(new LineFormat());
		list.add(line(new TextElement(merchant ? "*** Merchant receipt ***" : "*** Cardholder receipt ***", TextAlignment.CENTER)));
		list.add(new LineFormat());
		list.add(line(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT),
				new TextElement(TextType.FIELD_BRAND_NAME, TextAlignment.RIGHT)));
		// HAS_VALUES drops the card number line when no card number is present, instead of
		// printing the empty value string.
		list.add(new LineFormat(Condition.HAS_VALUES, Collections.singletonList(new TextElement(
				merchant ? TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT : TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER,
				TextAlignment.LEFT))));
		list.add(new LineFormat());
		list.add(line(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT),
				new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT)));
		list.add(line(new TextElement("Trm-Id: ", TextAlignment.LEFT),
				new TextElement(TextType.FIELD_TRM_ID, TextAlignment.RIGHT)));
		list.add(new LineFormat(Condition.HAS_VALUES, Arrays.asList(new TextElement("Trx. Ref-No: ", TextAlignment.LEFT),
				new TextElement(TextType.FIELD_TRX_REF_NUM, TextAlignment.RIGHT))));
		list.add(new LineFormat());
		// The label and the currency are both left aligned, so they print joined, e.g. "Total-EFT
		// CHF", with the amount at the right edge.
		list.add(line(new TextElement("Total-EFT ", TextAlignment.LEFT),
				new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT),
				new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT)));
		return list;
	}

	private static LineFormat line(TextElement... elements) {
		return new LineFormat(Arrays.asList(elements));
	}
}
