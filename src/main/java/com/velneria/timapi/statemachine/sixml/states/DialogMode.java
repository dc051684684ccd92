/*
 * State while dialog mode is open. On entry it cancels the running timeout, clears a pending
 * open-dialog-mode event, then starts at most one queued dialog request and moves to the matching
 * wait state. Most other requests are deferred: the request is recorded as pending on the context,
 * dialog mode is closed, and the machine moves to WaitCloseDialogMode. Feature-gated requests
 * report a disabled-feature error and stay in this state when the required guide is off. Requests
 * not overridden here, such as activate, commit, rollback, reconciliation, holdCommit,
 * amtAdjustment and openDialogMode, plus the connection and response events, keep DefaultState's
 * handling.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

public class DialogMode extends DefaultState
{
    /**
     * Hides DefaultState.CLASS_NAME with this class's own name.
     */
    static final String CLASS_NAME = DialogMode.class.getCanonicalName();

    public DialogMode(AbstractContext context)
    {
        super(context);
    }

    @Override
    public void enterState() throws Exception
    {
        // DefaultState.enterState does nothing; the call keeps the chain intact if that changes.
        super.enterState();

        // Stops the timer that guarded the previous request before any new request is started from
        // here.
        getContext().actionCancelTimeout();

        // Dialog mode is now open, so a pending open request is done; this check is separate from
        // the chain below, so the pending event can be cleared twice when an open and a close are
        // both pending.
        if(getContext().conditionHasPendingOpenDialogMode())
        {
            getContext().actionClearPendingEvent();
        }

        // Only the first match runs, in the order close, signature capture, show dialog, send card
        // command; the later branches do not clear the pending event here.
        if (getContext().conditionHasPendingCloseDialogMode())
        {
            getContext().actionClearPendingEvent();

            getContext().actionCloseDialogMode();

            getContext().setState(new WaitCloseDialogMode(getContext()));

        }
        else if (getContext().conditionHasPendingShowSignatureCapture())
        {
            getContext().actionShowSignatureCapture();

            getContext().setState(new WaitShowSignatureCapture(getContext()));
        }
        else if (getContext().conditionHasPendingShowDialog())
        {
            getContext().actionShowDialog();

            getContext().setState(new WaitShowDialog(getContext()));
        }
        else if (getContext().conditionHasPendingSendCardCommand())
        {
            getContext().actionSendCardCommand();

            getContext().setState(new WaitSendCardCommand(getContext()));
        }
    }

    @Override
    public void applicationInformation() throws Exception
    {
        // Deferral pattern used by most requests below: record the request as pending first, then
        // ask the terminal to close dialog mode, then wait for that close in WaitCloseDialogMode.
        getContext().actionSetPendingApplicationInformation();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void balance() throws Exception
    {
        getContext().actionSetPendingBalance();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void cancel() throws Exception
    {
        // Cancel is forwarded directly and the machine stays in DialogMode; the pending cancel is
        // cleared before the cancel action runs.
        getContext().actionClearPendingCancel();

        getContext().actionCancel();
    }

    @Override
    public void changeSettings() throws Exception
    {
        getContext().actionSetPendingChangeSettings();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void counterRequest() throws Exception
    {
        getContext().actionSetPendingCounterRequest();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void deactivate() throws Exception
    {
        getContext().actionSetPendingDeactivate();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void dccRates() throws Exception
    {
        getContext().actionSetPendingDccRates();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void hardwareInformation() throws Exception
    {
        getContext().actionSetPendingHardwareInformation();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void initTransaction() throws Exception
    {
        getContext().actionSetPendingInitTransaction();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void login() throws Exception
    {
        getContext().actionSetPendingLogin();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void logout() throws Exception
    {
        getContext().actionSetPendingLogout();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void reboot() throws Exception
    {
        getContext().actionSetPendingReboot();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void receiptRequest() throws Exception
    {
        getContext().actionSetPendingReceiptRequest();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void reconfig() throws Exception
    {
        getContext().actionSetPendingReconfig();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void softwareUpdate() throws Exception
    {
        getContext().actionSetPendingSoftwareUpdate();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void systemInformation() throws Exception
    {
        getContext().actionSetPendingSystemInformation();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void transaction() throws Exception
    {
        getContext().actionSetPendingTransaction();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void closeReader() throws Exception
    {
        // Without the unattended guide the error is reported and nothing is deferred; unlike
        // DefaultState.holdCommit, the pending event is not cleared here.
        if (!getContext().conditionHasGuideUnattended())
        {
            getContext().actionErrorDisabledFeature();

            return;
        }

        getContext().actionSetPendingCloseReader();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void openReader() throws Exception
    {
        if (!getContext().conditionHasGuideUnattended())
        {
            getContext().actionErrorDisabledFeature();

            return;
        }

        getContext().actionSetPendingOpenReader();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void ejectCard() throws Exception
    {
        // Allowed when either guide is on; for example, advanced retail without unattended still
        // defers the ejection.
        if (!getContext().conditionHasGuideUnattended() && (!getContext().conditionHasGuideAdvancedRetail()))
        {
            getContext().actionErrorDisabledFeature();

            return;
        }

        getContext().actionSetPendingEjectCard();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void openMaintenanceWindow() throws Exception
    {
        // Maintenance window requests are not feature-gated in this state.
        getContext().actionSetPendingOpenMaintenanceWindow();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void closeMaintenanceWindow() throws Exception
    {
        getContext().actionSetPendingCloseMaintenanceWindow();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }


    @Override
    public void activateServiceMenu() throws Exception
    {
        getContext().actionSetPendingActivateServiceMenu();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void balanceInquiry() throws Exception
    {
        // Requires the advanced retail or banking guide; with neither, the error is reported and
        // the state is kept.
        if (!getContext().conditionHasGuideAdvancedRetail() && !getContext().conditionHasGuideBanking())
        {
            getContext().actionErrorDisabledFeature();

            return;
        }

        getContext().actionSetPendingBalanceInquiry();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void closeDialogMode() throws Exception
    {
        // An explicit close needs no pending request; the close result is handled in
        // WaitCloseDialogMode.
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    // Advanced Retail - Dialog Mode
    @Override
    public void showSignatureCapture() throws Exception
    {
        // Dialog actions run inside dialog mode without closing it, each going to its own wait
        // state, the same transitions enterState uses for queued requests.
        getContext().actionShowSignatureCapture();

        getContext().setState(new WaitShowSignatureCapture(getContext()));
    }

    @Override
    public void showDialog() throws Exception
    {
        getContext().actionShowDialog();

        getContext().setState(new WaitShowDialog(getContext()));
    }

    @Override
    public void sendCardCommand() throws Exception
    {
        getContext().actionSendCardCommand();

        getContext().setState(new WaitSendCardCommand(getContext()));
    }

    @Override
    public void loyaltyData() throws Exception
    {
        // Loyalty and checkout requests all require the value added services guide, and once
        // allowed they are deferred behind closing dialog mode like the other requests.
        if (!getContext().conditionHasGuideValueAddedServices())
        {
            getContext().actionErrorDisabledFeature();

            return;
        }

        getContext().actionSetPendingLoyaltyData();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void startCheckout() throws Exception
    {
        if (!getContext().conditionHasGuideValueAddedServices())
        {
            getContext().actionErrorDisabledFeature();

            return;
        }

        getContext().actionSetPendingStartCheckout();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void finishCheckout() throws Exception
    {
        if (!getContext().conditionHasGuideValueAddedServices())
        {
            getContext().actionErrorDisabledFeature();

            return;
        }

        getContext().actionSetPendingFinishCheckout();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void provideLoyaltyBasket() throws Exception
    {
        // Same gate as loyaltyData; without the guide nothing is recorded as pending and dialog
        // mode stays open.
        if (!getContext().conditionHasGuideValueAddedServices())
        {
            getContext().actionErrorDisabledFeature();

            return;
        }

        getContext().actionSetPendingProvideLoyaltyBasket();
        getContext().actionCloseDialogMode();

        getContext().setState(new WaitCloseDialogMode(getContext()));
    }
}
