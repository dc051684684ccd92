/*
 * Presents a single Backend over several backends chosen by a RoutingLogic built around this
 * instance. Every property getter and most operations go to routeDefault(), and the property
 * setters throw. Transaction calls choose a backend with routeTransaction and remember it in
 * resolveTrxBackend, so commit, rollback and the plain cancel reach that backend later. Balance is
 * fanned out to every supported route and merged through CollectBalanceResponses. The asynchronous
 * balance keeps its collector in a field until notifyBalanceCompleted has counted one result per
 * route. Alias requests are routed by the alias token itself.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Brands;
import com.velneria.timapi.CardData;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.ConfigData;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.Features;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyInformation;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BackendRouting extends Backend
{
    public static final String CLASS_NAME = BackendRouting.class.getCanonicalName();

    /**
     * Backend chosen by the latest transaction call. It is null until the first one; while it is
     * null, commit and rollback are refused with API_FUNCTION_DISALLOWED and cancel falls back to
     * the default route. Each new transaction call overwrites it, and nothing in this class sets
     * it back to null.
     */
    private Backend resolveTrxBackend = null;
    /**
     * Non-null only while an asynchronous balance is being gathered. It is the pending marker that
     * makes balance() and balanceAsync() fail with REQUEST_PENDING, and it tells
     * notifyBalanceCompleted whether to collect a result or forward it.
     */
    private CollectBalanceResponses collectBalanceResponse = null;
    /**
     * Created in the constructor with this router as its argument, and disposed in dispose after
     * the base.
     */
    private RoutingLogic routingLogic;

    public BackendRouting( Terminal t )
    {
        super(t);

        logger.entering( CLASS_NAME, "<constructor>" );
        this.routingLogic = new RoutingLogic( this );
        logger.exiting( CLASS_NAME, "<constructor>" );
    }

    @Override
    public void dispose()
    {
        logger.entering( CLASS_NAME, "dispose" );

        super.dispose();
        // The base is disposed first and the routing logic second, so dispose undoes setup in the
        // reverse order of the constructor.
        this.routingLogic.dispose();

        logger.exiting( CLASS_NAME, "dispose" );
    }

    /**
     * Read-only view: each property getter reports the default route's value, and the matching
     * setter throws IllegalStateException instead of storing anything in this router.
     */
    @Override
    public TerminalStatus getTerminalStatus()
    {
        return this.routingLogic.routeDefault().getTerminalStatus();
    }

    @Override
    public void setTerminalStatus(TerminalStatus value)
    {
        throw new IllegalStateException( "Internal Use Only" );
    }

    @Override
    public List<Brands> getBrands()
    {
        return this.routingLogic.routeDefault().getBrands();
    }

    @Override
    public void setBrands(List<Brands> value)
    {
        throw new IllegalStateException( "Internal Use Only" );
    }

     @Override
    public Features getFeatures()
    {
        return this.routingLogic.routeDefault().getFeatures();
    }

    @Override
    public void setFeatures(Features value)
    {
        throw new IllegalStateException( "Internal Use Only" );
    }

    @Override
    public int getActSeqCounter()
    {
        return this.routingLogic.routeDefault().getActSeqCounter();
    }

    @Override
    public void setActSeqCounter(int value)
    {
        throw new IllegalStateException( "Internal Use Only" );
    }

    @Override
    public ConfigData getConfigData()
    {
        return this.routingLogic.routeDefault().getConfigData();
    }

    @Override
    public void setConfigData(ConfigData value)
    {
        throw new IllegalStateException( "Internal Use Only" );
    }

    @Override
    public String getTerminalId()
    {
        return this.routingLogic.routeDefault().getTerminalId();
    }

    @Override
    public void setTerminalId(String value)
    {
        throw new IllegalStateException( "Internal Use Only" );
    }

    //////////////////////////////////////////
    // Methods
    //////////////////////////////////////////

    @Override
    public ActivateResponse activate()
            throws TimException
    {
        // Operations without a transaction or balance role are forwarded unchanged to the default
        // route, including its return value and any TimException, and they change no field of this
        // router.
        return this.routingLogic.routeDefault().activate();
    }

    @Override
    public void activateAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().activateAsync();
    }

    @Override
    public void applicationInformation()
            throws TimException
    {
        this.routingLogic.routeDefault().applicationInformation();
    }

    @Override
    public void applicationInformationAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().applicationInformationAsync();
    }

    @Override
    public BalanceResponse balance()
            throws TimException
    {
        // Refused while an asynchronous balance is still collecting. The synchronous form never
        // sets the field itself, so two synchronous calls do not block each other here.
        if ( this.collectBalanceResponse != null )
        {
            throw new TimException( ResultCode.REQUEST_PENDING );
        }

        // Kept local rather than stored in the field, so this call does not mark a balance as
        // pending.
        CollectBalanceResponses res = new CollectBalanceResponses();

        List<Backend> TMBs = this.routingLogic.getAllSupportedRoutes();
        // Each route is asked in turn, and a route that throws is recorded while the loop goes on.
        // For example, with routes A and B where B throws, the collector ends with one response
        // and one exception.
        for ( Backend TMB : TMBs )
        {
            try
            {
                BalanceResponse tmpRes = TMB.balance();
                res.addResponse( tmpRes );
            }
            catch ( TimException ex )
            {
                res.addException( ex );
            }
        }

        // Route failures are not rethrown here; they are handed to createResponse together with
        // the successful responses.
        return res.createResponse( CounterType.BALANCE, 0 );
    }

    @Override
    public void balanceAsync()
            throws TimException
    {
        if ( this.collectBalanceResponse != null )
        {
            throw new TimException( ResultCode.REQUEST_PENDING );
        }

        // Stored before any route is started, so completions that reach notifyBalanceCompleted
        // during the loop are added to this collector instead of being forwarded.
        this.collectBalanceResponse = new CollectBalanceResponses();

        List<Backend> TMBs = this.routingLogic.getAllSupportedRoutes();
        // A route whose start throws is recorded at once as an exception, and it still counts
        // towards the collected total.
        for ( Backend TMB : TMBs )
        {
            try
            {
                TMB.balanceAsync();
            }
            catch ( TimException ex )
            {
                this.collectBalanceResponse.addException( ex );
            }
        }

        // Covers the case where every route was accounted for during the loop, either by throwing
        // or by reporting through notifyBalanceCompleted; otherwise the last callback publishes
        // the result. The null check is needed because such a callback may already have completed
        // the collection and cleared the field. Example: with three routes, two throw and one
        // reports during the loop, so the count of 3 equals the size of 3 and the merged result is
        // published here.
        if ( this.collectBalanceResponse != null
             && this.collectBalanceResponse.getCollectedCount() == this.routingLogic.getAllSupportedRoutes().size() )
        {
            // Cleared before notifying, so the router is idle again by the time the base
            // notification runs.
            CollectBalanceResponses res = this.collectBalanceResponse;
            this.collectBalanceResponse = null;

            // Published with no exception; failures of individual routes are carried inside the
            // merged response.
            super.notifyBalanceCompleted( null, res.createResponse( CounterType.BALANCE, 0 ) );
        }
    }

    @Override
    public void cancel()
            throws TimException
    {
        // Before any transaction has been routed, cancel goes to the default route. Afterwards it
        // goes to the backend of the last transaction, even if that transaction has already ended,
        // because the field is not cleared.
        if ( this.resolveTrxBackend == null )
        {
            this.routingLogic.routeDefault().cancel();
        }
        else
        {
            this.resolveTrxBackend.cancel();
        }
    }

    @Override
    public void cancel(boolean withDisconnect, boolean withPaymentTerminalRegistry)
            throws TimException
    {
        // Unlike the plain cancel, this overload always uses the default route and ignores
        // resolveTrxBackend.
        this.routingLogic.routeDefault().cancel( withDisconnect, withPaymentTerminalRegistry );
    }

    @Override
    public void changeSettings(Map<SettingType, String> sets)
            throws TimException
    {
        this.routingLogic.routeDefault().changeSettings( sets );
    }

    @Override
    public void changeSettingsAsync(Map<SettingType, String> sets)
            throws TimException
    {
        this.routingLogic.routeDefault().changeSettingsAsync( sets );
    }

    @Override
    public void commit()
            throws TimException
    {
        // Commit is sent only to the backend remembered from the last transaction call; with none,
        // it is refused rather than sent to the default route.
        if ( this.resolveTrxBackend == null )
        {
            throw new TimException( ResultCode.API_FUNCTION_DISALLOWED );
        }
        else
        {
            this.resolveTrxBackend.commit();
        }
    }

    @Override
    public void commitAsync()
            throws TimException
    {
        if ( this.resolveTrxBackend == null )
        {
            throw new TimException( ResultCode.API_FUNCTION_DISALLOWED );
        }
        else
        {
            this.resolveTrxBackend.commitAsync();
        }
    }

    @Override
    public PrintData commit(Amount amountTip)
            throws TimException
    {
        // The tip variant follows the same rule and returns the PrintData of the remembered
        // backend.
        if ( this.resolveTrxBackend == null )
        {
            throw new TimException( ResultCode.API_FUNCTION_DISALLOWED );
        }
        else
        {
            return this.resolveTrxBackend.commit( amountTip );
        }
    }

    @Override
    public void commitAsync(Amount amountTip)
            throws TimException
    {
        if ( this.resolveTrxBackend == null )
        {
            throw new TimException( ResultCode.API_FUNCTION_DISALLOWED );
        }
        else
        {
            this.resolveTrxBackend.commitAsync( amountTip );
        }
    }

    @Override
    public void connect()
            throws TimException
    {
        // Only the default route receives connect; this router does not call it on any other
        // route.
        this.routingLogic.routeDefault().connect();
    }

    @Override
    public void connectAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().connectAsync();
    }

    @Override
    public Counters counterRequest(CounterType counterType)
            throws TimException
    {
        // Counters come from the default route alone, unlike balance, which is merged across all
        // routes.
        return this.routingLogic.routeDefault().counterRequest( counterType );
    }

    @Override
    public void counterRequestAsync(CounterType counterType)
            throws TimException
    {
        this.routingLogic.routeDefault().counterRequestAsync( counterType );
    }

    @Override
    public DeactivateResponse deactivate()
            throws TimException
    {
        return this.routingLogic.routeDefault().deactivate();
    }

    @Override
    public void deactivateAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().deactivateAsync();
    }

    @Override
    public void disconnect()
            throws TimException
    {
        this.routingLogic.routeDefault().disconnect();
    }

    @Override
    public void disconnectAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().disconnectAsync();
    }

    @Override
    public PrintData dccRates()
            throws TimException
    {
        return this.routingLogic.routeDefault().dccRates();
    }

    @Override
    public void dccRatesAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().dccRatesAsync();
    }

    @Override
    public HardwareInformationResponse hardwareInformation()
            throws TimException
    {
        return this.routingLogic.routeDefault().hardwareInformation();
    }

    @Override
    public void hardwareInformationAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().hardwareInformationAsync();
    }

    @Override
    public CardData initTransaction(boolean autoStart, Amount amountAuthorisation)
            throws TimException
    {
        // Unlike the transaction calls, initTransaction does not set resolveTrxBackend. A later
        // commit therefore still targets the backend of the previous transaction, or is refused if
        // there was none.
        return this.routingLogic.routeDefault().initTransaction( autoStart, amountAuthorisation );
    }

    @Override
    public void initTransactionAsync(boolean autoStart, Amount amountAuthorisation)
            throws TimException
    {
        this.routingLogic.routeDefault().initTransactionAsync( autoStart, amountAuthorisation );
    }

    @Override
    public void login()
            throws TimException
    {
        this.routingLogic.routeDefault().login();
    }

    @Override
    public void loginAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().loginAsync();
    }

    @Override
    public void logout()
            throws TimException
    {
        this.routingLogic.routeDefault().logout();
    }

    @Override
    public void logoutAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().logoutAsync();
    }

    @Override
    public void reboot()
            throws TimException
    {
        this.routingLogic.routeDefault().reboot();
    }

    @Override
    public void rebootAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().rebootAsync();
    }

    @Override
    public ReconciliationResponse reconciliation()
            throws TimException
    {
        // Reconciliation is not fanned out: only the default route is asked, in contrast to
        // balance.
        return this.routingLogic.routeDefault().reconciliation();
    }

    @Override
    public void reconciliationAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().reconciliationAsync();
    }

    @Override
    public ReceiptRequestResponse receiptRequest(ReceiptRequestType requestType)
            throws TimException
    {
        return this.routingLogic.routeDefault().receiptRequest( requestType );
    }

    @Override
    public void receiptRequestAsync(ReceiptRequestType requestType)
            throws TimException
    {
        this.routingLogic.routeDefault().receiptRequestAsync( requestType );
    }

    @Override
    public PrintData reconfig()
            throws TimException
    {
        return this.routingLogic.routeDefault().reconfig();
    }

    @Override
    public void reconfigAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().reconfigAsync();
    }

    @Override
    public PrintData rollback()
            throws TimException
    {
        // Same rule as commit: a rollback goes only to the remembered transaction backend, and is
        // refused if there is none.
        if ( this.resolveTrxBackend == null )
        {
            throw new TimException( ResultCode.API_FUNCTION_DISALLOWED );
        }
        else
        {
            return this.resolveTrxBackend.rollback();
        }
    }

    @Override
    public void rollbackAsync()
            throws TimException
    {
        if ( this.resolveTrxBackend == null )
        {
            throw new TimException( ResultCode.API_FUNCTION_DISALLOWED );
        }
        else
        {
            this.resolveTrxBackend.rollbackAsync();
        }
    }

    @Override
    public UpdateStatus softwareUpdate()
            throws TimException
    {
        return this.routingLogic.routeDefault().softwareUpdate();
    }

    @Override
    public void softwareUpdateAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().softwareUpdateAsync();
    }

    @Override
    public SystemInformationResponse systemInformation()
            throws TimException
    {
        return this.routingLogic.routeDefault().systemInformation();
    }

    @Override
    public void systemInformationAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().systemInformationAsync();
    }

    @Override
    public TransactionResponse transaction(TransactionType transactionType, Amount amountAuthorisation)
            throws TimException
    {
        // A request object is built only as input to routeTransaction; the chosen backend still
        // receives the original amount-only overload.
        TransactionRequest TR = new TransactionRequest();
        TR.setTransactionData( getTerminal().getTransactionData() );
        TR.setAmount(amountAuthorisation);

        // Assigned before the call, so commit, rollback and cancel are aimed at this backend even
        // if the transaction throws. If routeTransaction itself throws, the assignment does not
        // happen and the previous backend stays remembered.
        this.resolveTrxBackend = this.routingLogic.routeTransaction( transactionType, TR );

        return this.resolveTrxBackend.transaction( transactionType, amountAuthorisation );
    }

    @Override
    public TransactionResponse transaction(TransactionType transactionType, TransactionRequest req)
            throws TimException
    {
        // The caller's request is both the routing input and the payload, so routing and execution
        // see the same object.
        this.resolveTrxBackend = this.routingLogic.routeTransaction( transactionType, req );

        return this.resolveTrxBackend.transaction( transactionType, req );
    }

    @Override
    public void transactionAsync(TransactionType transactionType, Amount amountAuthorisation)
            throws TimException
    {
        TransactionRequest TR = new TransactionRequest();
        TR.setTransactionData( getTerminal().getTransactionData() );
        TR.setAmount(amountAuthorisation);

        // In the asynchronous form the backend is remembered before the request starts, so commit
        // or cancel issued after its completion reaches the same backend.
        this.resolveTrxBackend = this.routingLogic.routeTransaction( transactionType, TR );

        this.resolveTrxBackend.transactionAsync( transactionType, amountAuthorisation );
    }

    @Override
    public void transactionAsync(TransactionType transactionType, TransactionRequest req)
            throws TimException
    {
        this.resolveTrxBackend = this.routingLogic.routeTransaction( transactionType, req );

        this.resolveTrxBackend.transactionAsync( transactionType, req );
    }

    @Override
    public TransactionResponse transactionTip(TransactionType transactionType, Amount amountAuthorisation, Amount amountTip)
            throws TimException
    {
        // Same pattern as transaction(): the routing request carries both the authorised amount
        // and the tip, while the chosen backend gets them as separate arguments through the tip
        // overload.
        TransactionRequest TR = new TransactionRequest();
        TR.setTransactionData( getTerminal().getTransactionData() );
        TR.setAmount(amountAuthorisation);
        TR.setAmountTip(amountTip);

        this.resolveTrxBackend = this.routingLogic.routeTransaction( transactionType, TR );

        return this.resolveTrxBackend.transactionTip( transactionType, amountAuthorisation, amountTip );
    }

    @Override
    public void transactionTipAsync(TransactionType transactionType, Amount amountAuthorisation, Amount amountTip)
            throws TimException
    {
        TransactionRequest TR = new TransactionRequest();
        TR.setTransactionData( getTerminal().getTransactionData() );
        TR.setAmount(amountAuthorisation);
        TR.setAmountTip(amountTip);

        this.resolveTrxBackend = this.routingLogic.routeTransaction( transactionType, TR );

        this.resolveTrxBackend.transactionTipAsync( transactionType, amountAuthorisation, amountTip );
    }

    @Override
    public TransactionResponse transactionCashback(TransactionType transactionType, Amount amountAuthorisation, Amount amountCashback)
            throws TimException
    {
        TransactionRequest TR = new TransactionRequest();
        TR.setTransactionData( getTerminal().getTransactionData() );
        TR.setAmount(amountAuthorisation);
        // For routing, the cashback goes into the request's other-amount slot; the backend
        // receives it as its own argument.
        TR.setAmountOther(amountCashback);

        this.resolveTrxBackend = this.routingLogic.routeTransaction( transactionType, TR );

        return this.resolveTrxBackend.transactionCashback( transactionType, amountAuthorisation, amountCashback );
    }

    @Override
    public void transactionCashbackAsync(TransactionType transactionType, Amount amountAuthorisation, Amount amountCashback)
            throws TimException
    {
        TransactionRequest TR = new TransactionRequest();
        TR.setTransactionData( getTerminal().getTransactionData() );
        TR.setAmount(amountAuthorisation);
        TR.setAmountOther(amountCashback);

        // As in the synchronous form, the routed backend replaces any earlier one before the
        // asynchronous cashback starts.
        this.resolveTrxBackend = this.routingLogic.routeTransaction( transactionType, TR );

        this.resolveTrxBackend.transactionCashbackAsync( transactionType, amountAuthorisation, amountCashback );
    }

    @Override
    public void closeReader()
            throws TimException
    {
        this.routingLogic.routeDefault().closeReader();
    }

    @Override
    public void closeReaderAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().closeReaderAsync();
    }

    @Override
    public void openReader()
            throws TimException
    {
        this.routingLogic.routeDefault().openReader();
    }

    @Override
    public void openReaderAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().openReaderAsync();
    }

    @Override
    public void ejectCard()
            throws TimException
    {
        this.routingLogic.routeDefault().ejectCard();
    }

    @Override
    public void ejectCardAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().ejectCardAsync();
    }

    @Override
    public void openMaintenanceWindow()
            throws TimException
    {
        this.routingLogic.routeDefault().openMaintenanceWindow();
    }

    @Override
    public void openMaintenanceWindowAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().openMaintenanceWindowAsync();
    }

    @Override
    public void closeMaintenanceWindow()
            throws TimException
    {
        this.routingLogic.routeDefault().closeMaintenanceWindow();
    }

    @Override
    public void closeMaintenanceWindowAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().closeMaintenanceWindowAsync();
    }

    /**
     * holdCommit goes to the default route, not to resolveTrxBackend, unlike commit and rollback.
     */
    @Override
    public void holdCommit()
            throws TimException
    {
        this.routingLogic.routeDefault().holdCommit();
    }

    @Override
    public void activateServiceMenu()
            throws TimException
    {
        this.routingLogic.routeDefault().activateServiceMenu();
    }

    @Override
    public void activateServiceMenuAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().activateServiceMenuAsync();
    }

    @Override
    public void amtAdjustment(Amount nwAmount)
            throws TimException
    {
        // Amount adjustment also ignores the remembered transaction backend and targets the
        // default route; the longer overload below does the same.
        this.routingLogic.routeDefault().amtAdjustment( nwAmount );
    }

    @Override
    public void amtAdjustment(Amount nwAmount,AmountDiscount discount,List<LoyaltyCoupon> coupons,List<LoyaltyInformation> loyaltyInformation)
            throws TimException
    {
        this.routingLogic.routeDefault().amtAdjustment( nwAmount, discount, coupons, loyaltyInformation );
    }

    @Override
    public void openDialogMode()
            throws TimException
    {
        this.routingLogic.routeDefault().openDialogMode();
    }

    @Override
    public void openDialogModeAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().openDialogModeAsync();
    }

    @Override
    public void closeDialogMode()
            throws TimException
    {
        this.routingLogic.routeDefault().closeDialogMode();
    }

    @Override
    public void closeDialogModeAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().closeDialogModeAsync();
    }

    @Override
    public ShowSignatureCaptureResponse showSignatureCapture(ShowSignatureCaptureRequest request)
            throws TimException
    {
        return this.routingLogic.routeDefault().showSignatureCapture( request );
    }

    @Override
    public void showSignatureCaptureAsync(ShowSignatureCaptureRequest request)
            throws TimException
    {
        this.routingLogic.routeDefault().showSignatureCaptureAsync( request );
    }

    @Override
    public ShowDialogResponse showDialog(ShowDialogRequest req)
            throws TimException
    {
        return this.routingLogic.routeDefault().showDialog( req );
    }

    @Override
    public void showDialogAsync(ShowDialogRequest req)
            throws TimException
    {
        this.routingLogic.routeDefault().showDialogAsync( req );
    }

    @Override
    public List<CommandResponse> sendCardCommand(List<CommandRequest> commands)
            throws TimException
    {
        return this.routingLogic.routeDefault().sendCardCommand( commands );
    }

    @Override
    public void sendCardCommandAsync(List<CommandRequest> commands)
            throws TimException
    {
        this.routingLogic.routeDefault().sendCardCommandAsync( commands );
    }

    @Override
    public BalanceInquiryResponse balanceInquiry()
            throws TimException
    {
        // balanceInquiry is not the merged balance: it comes from the default route only and does
        // not touch the collector.
        return this.routingLogic.routeDefault().balanceInquiry();
    }

    @Override
    public void balanceInquiryAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().balanceInquiryAsync();
    }

    @Override
    public CardData loyaltyData(LoyaltyFunctionType functionType, String value, byte[] userId, boolean forceOnline)
            throws TimException
    {
        return this.routingLogic.routeDefault().loyaltyData( functionType, value, userId, forceOnline );
    }

    @Override
    public void loyaltyDataAsync(LoyaltyFunctionType functionType, String value, byte[] userId, boolean forceOnline)
            throws TimException
    {
        this.routingLogic.routeDefault().loyaltyDataAsync( functionType, value, userId, forceOnline );
    }

    @Override
    public void startCheckout()
            throws TimException
    {
        this.routingLogic.routeDefault().startCheckout();
    }

    @Override
    public void startCheckoutAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().startCheckoutAsync();
    }

    @Override
    public VasCheckoutInformation finishCheckout()
            throws TimException
    {
        return this.routingLogic.routeDefault().finishCheckout();
    }

    @Override
    public void finishCheckoutAsync()
            throws TimException
    {
        this.routingLogic.routeDefault().finishCheckoutAsync();
    }

    @Override
    public List<LoyaltyItem> provideLoyaltyBasket(List<LoyaltyItem> basket)
            throws TimException
    {
        return this.routingLogic.routeDefault().provideLoyaltyBasket( basket );
    }

    @Override
    public void provideLoyaltyBasketAsync(List<LoyaltyItem> basket)
            throws TimException
    {
        this.routingLogic.routeDefault().provideLoyaltyBasketAsync( basket );
    }

    @Override
    public String requestAlias(String aliasToken)
            throws TimException
    {
        // A null token is rejected with IllegalArgumentException before routing, because
        // routeSixTransRef uses the token itself to pick the backend.
        if ( aliasToken == null )
        {
            throw new IllegalArgumentException();
        }
        return this.routingLogic.routeSixTransRef( aliasToken ).requestAlias( aliasToken );
    }

    @Override
    public void requestAliasAsync(String aliasToken)
            throws TimException
    {
        // Same null check as requestAlias; the asynchronous request is also routed by the token.
        if ( aliasToken == null )
        {
            throw new IllegalArgumentException();
        }
        this.routingLogic.routeSixTransRef( aliasToken ).requestAliasAsync( aliasToken );
    }

    //////////////////////////////////////////
    // Backend to Routing
    //////////////////////////////////////////

    @Override
    public void notifyBalanceCompleted(TimException ex
                                           , BalanceResponse res)
    {
        // Snapshot of the collector. When this router has no asynchronous balance collecting, the
        // completion is passed on unchanged to the base notification.
        CollectBalanceResponses collectedRes = this.collectBalanceResponse;
        if ( collectedRes == null )
        {
            super.notifyBalanceCompleted( ex, res );
            return;
        }

        if ( ex == null )
        {
            // A successful completion without a body is stored as an empty BalanceResponse so it
            // still counts. With two routes, one null result and one real result still give a
            // count of 2.
            if ( res == null )
            {
                collectedRes.addResponse( new BalanceResponse( null, null, new ArrayList<>() ) );
            }
            else
            {
                collectedRes.addResponse( res );
            }
        }
        else
        {
            // A failed route counts as collected, just like a successful one.
            collectedRes.addException( ex );
        }

        // The count is compared with the number of supported routes, read again at this point.
        // With three routes, nothing is published until the third result arrives.
        if ( this.collectBalanceResponse.getCollectedCount() == this.routingLogic.getAllSupportedRoutes().size() )
        {
            CollectBalanceResponses bRes = this.collectBalanceResponse;
            // Cleared before publishing, so the router is idle again and later completions are
            // forwarded rather than collected.
            this.collectBalanceResponse = null;

            super.notifyBalanceCompleted( null, bRes.createResponse( CounterType.BALANCE, 0 ) );
        }
    }
}
