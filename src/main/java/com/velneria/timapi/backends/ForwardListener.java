/*
 * Adapts terminal listener callbacks onto a Backend by sending each one to the matching notify
 * method of the single backend given at construction. RoutingLogic attaches one instance to each
 * backend it creates and points it at the routing parent, so results from whichever backend ran a
 * request reach that parent. Completion callbacks reduce the TimEvent to its exception and pass it
 * along with any result object. The three callbacks that receive a Terminal (status change,
 * disconnect, value-added-service info) drop it.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.CardData;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalListener;
import com.velneria.timapi.TimEvent;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

/**
 * Keeps no state beyond its target and no queue, so each call runs on the thread that invoked the
 * listener and returns only after the target's notify method returns.
 */
public class ForwardListener implements TerminalListener {
	
	/**
	 * Target of every forwarded call; final and checked in the constructor, so it is never null
	 * once an instance exists.
	 */
	final Backend backend;
	
	/**
	 * Rejects null at once, so a missing target fails here instead of as a NullPointerException on
	 * the first forwarded event.
	 */
	public ForwardListener(Backend backend) {
		if( backend == null ) {
			throw new java.lang.IllegalArgumentException();
		}
		this.backend = backend;
	}
	
	@Override
	public void connectCompleted(TimEvent evt) {
		// Only evt.getException() is passed on, and evt must be non-null or this throws
		// NullPointerException; every later completion callback follows the same shape.
		backend.notifyConnectCompleted(evt.getException());
	}

	@Override
	public void activateCompleted(TimEvent evt, ActivateResponse response) {
		backend.notifyActivateCompleted(evt.getException(), response);
	}

	@Override
	public void applicationInformationCompleted(TimEvent evt) {
		backend.notifyApplicationInformationCompleted(evt.getException());
	}

	@Override
	public void balanceCompleted(TimEvent evt, BalanceResponse response) {
		backend.notifyBalanceCompleted(evt.getException(), response);
	}

	@Override
	public void changeSettingsCompleted(TimEvent evt) {
		backend.notifyChangeSettingsCompleted(evt.getException());
	}

	@Override
	public void commitCompleted(TimEvent evt, PrintData data) {
		backend.notifyCommitCompleted(evt.getException(), data);
	}

	@Override
	public void counterRequestCompleted(TimEvent evt, Counters counters) {
		backend.notifyCounterRequestCompleted(evt.getException(), counters);
	}

	@Override
	public void deactivateCompleted(TimEvent evt, DeactivateResponse response) {
		backend.notifyDeactivateCompleted(evt.getException(), response);
	}

	@Override
	public void dccRatesCompleted(TimEvent evt, PrintData data) {
		backend.notifyDccRatesCompleted(evt.getException(), data);
	}

	@Override
	public void hardwareInformationCompleted(TimEvent evt, HardwareInformationResponse response) {
		backend.notifyHardwareInformationCompleted(evt.getException(), response);
	}

	@Override
	public void initTransactionCompleted(TimEvent evt, CardData data) {
		backend.notifyInitTransactionCompleted(evt.getException(), data);
	}

	@Override
	public void loginCompleted(TimEvent evt) {
		backend.notifyLoginCompleted(evt.getException());		
	}

	@Override
	public void logoutCompleted(TimEvent evt) {
		backend.notifyLogoutCompleted(evt.getException());		
	}

	@Override
	public void rebootCompleted(TimEvent evt) {
		backend.notifyRebootCompleted(evt.getException());		
	}

	@Override
	public void reconciliationCompleted(TimEvent evt, ReconciliationResponse response) {
		backend.notifyReconciliationCompleted(evt.getException(), response);
	}

	@Override
	public void receiptRequestCompleted(TimEvent evt, ReceiptRequestResponse response) {
		backend.notifyReceiptRequestCompleted(evt.getException(), response);		
	}

	@Override
	public void reconfigCompleted(TimEvent evt, PrintData data) {
		backend.notifyReconfigCompleted(evt.getException(), data);
	}

	@Override
	public void rollbackCompleted(TimEvent evt, PrintData data) {
		backend.notifyRollbackCompleted(evt.getException(), data);
	}

	@Override
	public void softwareUpdateCompleted(TimEvent evt, UpdateStatus response) {
		backend.notifySoftwareUpdateCompleted(evt.getException(), response);
	}

	@Override
	public void systemInformationCompleted(TimEvent evt, SystemInformationResponse response) {
		backend.notifySystemInformationCompleted(evt.getException(), response);
	}

	@Override
	public void transactionCompleted(TimEvent evt, TransactionResponse response) {
		backend.notifyTransactionCompleted(evt.getException(), response);
	}

	@Override
	public void terminalStatusChanged(Terminal t) {
		backend.notifyTerminalStatusChanged();
	}

	@Override
	public void disconnected(Terminal t, TimException e) {
		backend.notifyDisconnected(e);
	}

	@Override
	public void closeReaderCompleted(TimEvent evt) {
		backend.notifyCloseReaderCompleted(evt.getException());
	}

	@Override
	public void openReaderCompleted(TimEvent evt) {
		backend.notifyOpenReaderCompleted(evt.getException());
	}

	@Override
	public void ejectCardCompleted(TimEvent evt) {
		backend.notifyEjectCardCompleted(evt.getException());
	}

	@Override
	public void openMaintenanceWindowCompleted(TimEvent evt) {
		backend.notifyOpenMaintenanceWindowCompleted(evt.getException());
	}

	@Override
	public void closeMaintenanceWindowCompleted(TimEvent evt) {
		backend.notifyCloseMaintenanceWindowCompleted(evt.getException());
	}

	@Override
	public void activateServiceMenuCompleted(TimEvent evt) {
		backend.notifyActivateServiceMenuCompleted(evt.getException());
	}

	@Override
	public void openDialogModeCompleted(TimEvent evt) {
		backend.notifyOpenDialogModeCompleted(evt.getException());
	}

	@Override
	public void closeDialogModeCompleted(TimEvent evt) {
		backend.notifyCloseDialogModeCompleted(evt.getException());
	}

	@Override
	public void showSignatureCaptureCompleted(TimEvent evt, ShowSignatureCaptureResponse response) {
		backend.notifyShowSignatureCaptureCompleted(evt.getException(), response);
	}

	@Override
	public void showDialogCompleted(TimEvent evt, ShowDialogResponse response) {
		backend.notifyShowDialogCompleted(evt.getException(), response);
	}

	@Override
	public void sendCardCommandCompleted(TimEvent evt, List<CommandResponse> responses) {
		// The same List object is passed on; no copy is made here.
		backend.notifySendCardCommandCompleted(evt.getException(), responses);
	}

	@Override
	public void balanceInquiryCompleted(TimEvent evt, BalanceInquiryResponse response) {
		backend.notifyBalanceInquiryCompleted(evt.getException(), response);
	}

	@Override
	public void vasInfo(Terminal t, VasCheckoutInformation vasInfo) {
		backend.notifyVasInfo(vasInfo);
	}

	@Override
	public void loyaltyDataCompleted(TimEvent evt, CardData response) {
		backend.notifyLoyaltyDataCompleted(evt.getException(), response);
	}

	@Override
	public void startCheckoutCompleted(TimEvent evt) {
		backend.notifyStartCheckoutCompleted(evt.getException());
	}

	@Override
	public void finishCheckoutCompleted(TimEvent evt, VasCheckoutInformation vasInfo) {
		backend.notifyFinishCheckoutCompleted(evt.getException(), vasInfo);
	}

	@Override
	public void provideLoyaltyBasketCompleted(TimEvent evt, List<LoyaltyItem> items) {
		// As with card command responses, the item list is forwarded as the same object.
		backend.notifyProvideLoyaltyBasketCompleted(evt.getException(), items);
	}

	@Override
	public void requestAliasCompleted(TimEvent evt, String saferpayAlias) {
		// The alias string is forwarded as given; nothing here checks it for null or empty.
		backend.notifyRequestAliasCompleted(evt.getException(), saferpayAlias);
	}

}
