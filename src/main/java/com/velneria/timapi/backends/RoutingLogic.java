/*
 * Chooses which backend serves a request and owns every backend it creates. The constructor always
 * installs a BackendSixml as the default. Only when the terminal settings carry a terminal ID,
 * credentials and customer ID does it add a second backend and register it for the alias route and
 * two SixTransactionReference routes. routeTransaction tries the alias, then the
 * SixTransactionReference, then the terminal reference, and falls back to the default; dispose
 * releases every backend and empties the tables.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.constants.TransactionType;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class RoutingLogic {
			
	public static final String CLASS_NAME = RoutingLogic.class.getCanonicalName();
			
	private Backend defaultBackend;
	
	private List<RouteByReferenceNumber> routesRefNumber = new ArrayList<RouteByReferenceNumber>();

	private List<RouteBySixTrxRefNum> routesSixTrxRefNum = new ArrayList<RouteBySixTrxRefNum>();
	
	private Backend routeSaferpayAlias = null;
	
	private List<Backend> allSupportedRoutes = new ArrayList<Backend>();
	
	protected Logger logger = null;
	
	public RoutingLogic(BackendRouting parent) {
		
		// The logger name is the terminal's logger name plus this package name with its first
		// Terminal.LOGGER_NAME.length() characters cut off, so the package name must be at least
		// that long. If LOGGER_NAME were "a.b" and the package "a.b.backends", the suffix would be
		// ".backends".
		logger = Logger.getLogger(parent.getTerminal().getLoggerName() + this.getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
		logger.entering(CLASS_NAME, "<constructor>");
		
		TerminalSettingsImmutable settings = parent.getTerminal().getSettings();
		
		addSixmlRoute(parent);

		if( settings.getSaferpayTerminalId() != null && settings.getSaferpayCredentials() != null && settings.getSaferpayCustomerId() != null ) {
			addSaferPayRoute(parent);
		}
				
		logger.exiting(CLASS_NAME, "<constructor>");
	}
	
	/**
	 * Each backend is disposed before the lists are cleared. Afterwards routeDefault,
	 * routeTransaction and routeSixTransRef all return null, because the default is gone and no
	 * route is left to match.
	 */
	public void dispose() {
		for( Backend route : allSupportedRoutes ) {
			route.dispose();
		}
		allSupportedRoutes.clear();
		routeSaferpayAlias = null;
		routesSixTrxRefNum.clear();
		routesRefNumber.clear();
		defaultBackend = null;
	}

	private void addSixmlRoute(BackendRouting parent) {
		logger.info("Assign SIXml Route as Default Route");
		
		defaultBackend = new BackendSixml(parent.getTerminal());
		// The ForwardListener targets the parent, so this backend's results reach the routing
		// parent.
		defaultBackend.addListener(new ForwardListener(parent));
		allSupportedRoutes.add(defaultBackend);
	}

	private void addSaferPayRoute(BackendRouting parent) {
		logger.info("Assign SaferPay as Alternate Route");
		
		BackendSaferpay spRoute = new BackendSaferpay(parent.getTerminal());
		spRoute.addListener(new ForwardListener(parent));
		allSupportedRoutes.add(spRoute);
		// Order matters because findRouteBySixTrxRefNum returns the first matching entry: this
		// specific entry is tried before the one built from null and -1 below.
		routesSixTrxRefNum.add(new RouteBySixTrxRefNum(SixTransactionReference.SourceID.SOURCE_SPECIAL, 0, SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY, spRoute));
		routesSixTrxRefNum.add(new RouteBySixTrxRefNum(null, -1, null, spRoute));

		routeSaferpayAlias = spRoute;
	}
	
	public Backend routeDefault() {
		return defaultBackend;
	}

	public Backend routeTransaction(TransactionType type, TransactionRequest request) {

		if( request.getTransactionData() != null ) {
			
			TransactionData transData = request.getTransactionData();
			
			// The alias check runs first and beats any reference number, but only when the alias
			// route exists; otherwise the request falls through to reference routing.
			if( transData.getSaferpayAlias() != null && routeSaferpayAlias != null ) {
				return routeSaferpayAlias;
			}
			
			if( transData.getSixTrxRefNum() != null ) {
				// A match returns at once; no match falls through to the terminal reference check.
				Backend be = findRouteBySixTrxRefNum(new SixTransactionReference(transData.getSixTrxRefNum()));
				if( be != null ) {
					return be;
				}
			}
			
			if( transData.getTrmTransRef() != null ) {
				// TrmTransRef throws IllegalArgumentException for a prefix outside 00 to 04, and
				// that exception escapes routeTransaction.
				Backend be = findRouteByRefNum(new TrmTransRef(transData.getTrmTransRef()));				
				if( be != null ) {
					return be;
				}
			}
		}
		
		return defaultBackend;
	}
	
	public Backend routeSixTransRef(String sixTrxRefNum) {
		Backend backend = findRouteBySixTrxRefNum(new SixTransactionReference(sixTrxRefNum));
		if( backend != null ) {
			return backend;
		}
		
		return defaultBackend;		
	}

	/**
	 * Returns the live list, not a copy, so callers see it emptied by dispose.
	 */
	public List<Backend> getAllSupportedRoutes() {
		return allSupportedRoutes;
	}

	protected Backend findRouteBySixTrxRefNum(SixTransactionReference ref) {
		Backend bApi = null;
		for( RouteBySixTrxRefNum r : routesSixTrxRefNum ) {
			if( r.matches(ref) ) {
				bApi = r.getBackend(); 
				break;
			}
		}
		
		return bApi;
	}

	protected Backend findRouteByRefNum(TrmTransRef ref) {
		Backend bApi = null;
		for( RouteByReferenceNumber r : routesRefNumber ) {
			if( r.matches(ref) ) {
				bApi = r.getBackend(); 
				break;
			}
		}
		
		return bApi;
	}
	
}
