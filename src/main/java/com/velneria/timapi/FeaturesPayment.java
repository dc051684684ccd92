/*
 * Holds eight boolean payment capabilities of the terminal: DCC, declined receipts and partial
 * approval, then whether EP2 is available and four EP2-specific capabilities. All flags are final,
 * set once by the constructor and returned unchanged by the can and isEp2Available getters.
 */
package com.velneria.timapi;

/**
 * Payment features of the terminal.
 * 
 */
public class FeaturesPayment {
    private final boolean dcc;
    private final boolean declinedReceipts;
    private final boolean partialApproval;
    /**
     * Stored independently of the four ep2 flags that follow; the constructor does not tie their
     * values to this one.
     */
    private final boolean ep2Available;
    private final boolean ep2Dcc;
    private final boolean ep2DeclinedReceipts;
    private final boolean ep2MultiAccountSelection;
    private final boolean ep2MultiContractSelection;

    /**
     * Eight positional booleans, three general flags then five EP2 flags; a call site that swaps
     * two of them still compiles, so the order must match exactly.
     */
    public FeaturesPayment(boolean dcc, boolean declinedReceipts, boolean partialApproval,
            boolean ep2Available, boolean ep2Dcc, boolean ep2DeclinedReceipts,
            boolean ep2MultiAccountSelection, boolean ep2MultiContractSelection) {
        this.dcc = dcc;
        this.declinedReceipts = declinedReceipts;
        this.partialApproval = partialApproval;
        this.ep2Available = ep2Available;
        this.ep2Dcc = ep2Dcc;
        this.ep2DeclinedReceipts = ep2DeclinedReceipts;
        this.ep2MultiAccountSelection = ep2MultiAccountSelection;
        this.ep2MultiContractSelection = ep2MultiContractSelection;
    }

    public boolean canDcc() {
        return dcc;
    }

    public boolean canDeclinedReceipts() {
        return declinedReceipts;
    }

    public boolean canPartialApproval() {
        return partialApproval;
    }

    /**
     * Whether EP2 protocol flavor is available on the terminal or not.
     *
     * @return boolean
     */
    public boolean isEp2Available(){
        return ep2Available;
    }

    public boolean canEp2Dcc() {
        return ep2Dcc;
    }

    public boolean canEp2DeclinedReceipts() {
        return ep2DeclinedReceipts;
    }

    public boolean canEp2MultiAccountSelection() {
        return ep2MultiAccountSelection;
    }

    public boolean canEp2MultiContractSelection() {
        return ep2MultiContractSelection;
    }

    @Override
    public String toString() {
        // Lists all eight flags by field name in declaration order.
        return getClass().getCanonicalName() + 
                "(dcc=" + dcc + " declinedReceipts=" + declinedReceipts +
                " partialApproval=" + partialApproval + " ep2Available=" + ep2Available +  " ep2Dcc=" + ep2Dcc +
                " ep2DeclinedReceipts=" + ep2DeclinedReceipts +
                " ep2MultiAccountSelection=" + ep2MultiAccountSelection +
                " ep2MultiContractSelection=" + ep2MultiContractSelection + ")";
    }
}
