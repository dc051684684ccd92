/*
 * Final-field record of a brand with its name, dccAvailable flag, payment protocol, acqId, last
 * init date and read-only lists of Application and CurrencyItem entries, all set once by the
 * constructor.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.PaymentProtocol;

import java.util.Collections;
import java.util.List;

public class Brands {

	private final String name;
	private final boolean dccAvailable;
	private final PaymentProtocol paymentProtocol;
	private final int acqId;
	private final TimeDate lastInitDate;
	private final List<Application> applications;
	private final List<CurrencyItem> currencies;

	//Constructor
	public Brands(String name, boolean dccAvailable, PaymentProtocol paymentProtocol, int acqId, TimeDate lastInitDate, List<Application> applications, List<CurrencyItem> currencies) {

		this.name = name;
		this.dccAvailable = dccAvailable;
		this.paymentProtocol = paymentProtocol;
		this.acqId = acqId;
		this.lastInitDate = lastInitDate;
		// Both lists must be non-null, since Collections.unmodifiableList throws
		// NullPointerException on null; the wrappers are views, so later changes to the caller's
		// lists still show through getApplications and getCurrencies.
		this.applications = Collections.unmodifiableList(applications);
		this.currencies = Collections.unmodifiableList(currencies);
	}

	//Getter
	public String getName() {

		return name;
	}

	public boolean isDccAvailable() {

		return dccAvailable;
	}

	public PaymentProtocol getPaymentProtocol() {

		return paymentProtocol;
	}

	public int getAcqId() {

		return acqId;
	}

	public TimeDate getLastInitDate() {

		return lastInitDate;
	}

	public List<Application> getApplications() {

		// Returns the read-only view; calling add or remove on it throws
		// UnsupportedOperationException.
		return applications;
	}

	public List<CurrencyItem> getCurrencies() {

		return currencies;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "name='" + name + '\'' +
			   " dccAvailable=" + dccAvailable +
			   " paymentProtocol=" + paymentProtocol +
			   " acqId=" + acqId +
			   " lastInitDate=" + lastInitDate +
			   " applications=" + applications +
			   " currencies=" + currencies +
			   ")";
	}

}
