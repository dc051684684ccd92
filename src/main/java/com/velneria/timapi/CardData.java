/*
 * Snapshot of a presented card: entry mode, aid and acc, the card number in several forms, expiry
 * date, brand and tender names, track data, loyalty data, card reference, processing disposition,
 * language, country codes and uid. All values come in through the one constructor; the country
 * codes and uid are not final, but no method here changes them. Lists and maps are wrapped
 * read-only, while byte arrays are stored and returned by reference, so callers can still alter
 * their contents.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.PosEntryMode;
import com.velneria.timapi.constants.ProcessingDisposition;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CardData {

	private final PosEntryMode posEntryMode;
	private final String aid;
	private final String acc;
	private final String cardNumber;
	private final String cardNumberPrintable;
	private final String cardNumberPrintableCardholder;
	/**
	 * The array is shared with the caller, not copied; getCardNumberEnc hands out the same array,
	 * so writes to it change this object.
	 */
	private final byte[] cardNumberEnc;
	/**
	 * Primitive int, so it always holds a value, even when cardNumberEnc is null.
	 */
	private final int cardNumberEncKeyIndex;
	private final TimeDate cardExpiryDate;
	private final String brandName;
	private final String tenderName;
	private final List<CardTrackData> cardTrackDatas;
	private final Map<String, byte[]> loyaltyInformation;
	private final String cardRef;
	private final ProcessingDisposition processingDisposition;
	private final String language;
	/**
	 * Boxed so a missing country code can stay null.
	 */
	private Integer cardCountryCode;
	private Integer terminalCountryCode;
	private String uid;

	//Constructor
	public CardData(PosEntryMode posEntryMode, String aid, String acc, String cardNumber, String cardNumberPrintable, String cardNumberPrintableCardholder, byte[] cardNumberEnc, int cardNumberEncKeyIndex, TimeDate cardExpiryDate, String brandName, String tenderName, List<CardTrackData> cardTrackDatas, Map<String, byte[]> loyaltyInformation, String cardRef, ProcessingDisposition processingDisposition, String language, Integer cardCountryCode, Integer terminalCountryCode, String uid) {

		this.posEntryMode = posEntryMode;
		this.aid = aid;
		this.acc = acc;
		this.cardNumber = cardNumber;
		this.cardNumberPrintable = cardNumberPrintable;
		this.cardNumberPrintableCardholder = cardNumberPrintableCardholder;
		this.cardNumberEnc = cardNumberEnc;
		this.cardNumberEncKeyIndex = cardNumberEncKeyIndex;
		this.cardExpiryDate = cardExpiryDate;
		this.brandName = brandName;
		this.tenderName = tenderName;
		// cardTrackDatas and loyaltyInformation must be non-null, because unmodifiableList and
		// unmodifiableMap throw NullPointerException on null; the byte arrays inside the map stay
		// writable.
		this.cardTrackDatas = Collections.unmodifiableList(cardTrackDatas);
		this.loyaltyInformation = Collections.unmodifiableMap(loyaltyInformation);
		this.cardRef = cardRef;
		this.processingDisposition = processingDisposition;
		this.language = language;
		this.cardCountryCode = cardCountryCode;
		this.terminalCountryCode = terminalCountryCode;
		this.uid = uid;
	}

	//Getter
	public PosEntryMode getPosEntryMode() {

		return posEntryMode;
	}

	public String getAid() {

		return aid;
	}

	public String getAcc() {

		return acc;
	}

	public String getCardNumber() {

		return cardNumber;
	}

	public String getCardNumberPrintable() {

		return cardNumberPrintable;
	}

	public String getCardNumberPrintableCardholder() {

		return cardNumberPrintableCardholder;
	}

	/**
	 * Returns the internal array itself.
	 */
	public byte[] getCardNumberEnc() {

		return cardNumberEnc;
	}

	public int getCardNumberEncKeyIndex() {

		return cardNumberEncKeyIndex;
	}

	public TimeDate getCardExpiryDate() {

		return cardExpiryDate;
	}

	public String getBrandName() {

		return brandName;
	}

	public String getTenderName() {

		return tenderName;
	}

	public List<CardTrackData> getCardTrackDatas() {

		return cardTrackDatas;
	}

	/**
	 * Returns the same map as getLoyaltyInformation; both names reach one field.
	 */
	public Map<String, byte[]> getLoyaltyInformations() {

		return loyaltyInformation;
	}

	public Map<String, byte[]> getLoyaltyInformation() {

		return loyaltyInformation;
	}

	public String getCardRef() {

		return cardRef;
	}

	public ProcessingDisposition getProcessingDisposition() {

		return processingDisposition;
	}

	public String getLanguage() {

		return language;
	}

	/**
	 * May return null; unboxing the result into an int without a check would throw
	 * NullPointerException.
	 */
	public Integer getCardCountryCode() {

		return cardCountryCode;
	}

	public Integer getTerminalCountryCode() {

		return terminalCountryCode;
	}

	public String getUid() {

		return uid;
	}

	@Override
	public String toString() {

		// Quotes the string fields but prints boxed and enum fields bare, so a null aid shows as
		// 'null' in quotes.
		return this.getClass().getCanonicalName() + "(" +
			   "posEntryMode=" + posEntryMode +
			   " aid='" + aid + '\'' +
			   " acc='" + acc + '\'' +
			   " cardNumber='" + cardNumber + '\'' +
			   " cardNumberPrintable='" + cardNumberPrintable + '\'' +
			   " cardNumberPrintableCardholder='" + cardNumberPrintableCardholder + '\'' +
			   " cardNumberEnc='" + cardNumberEnc + '\'' +
			   " cardNumberEncKeyIndex=" + cardNumberEncKeyIndex +
			   " cardExpiryDate=" + cardExpiryDate +
			   " brandName='" + brandName + '\'' +
			   " tenderName='" + tenderName + '\'' +
			   " cardTrackDatas=" + cardTrackDatas +
			   " loyaltyInformation=" + loyaltyInformation +
			   " cardRef=" + cardRef +
			   " processingDisposition=" + processingDisposition +
			   " language=" + language +
			   " cardCountryCode=" + cardCountryCode +
			   " terminalCountryCode=" + terminalCountryCode +
			   " uid=" + uid +
			   ")";
	}

}
