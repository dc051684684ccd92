package com.velneria.timapi;

import com.velneria.timapi.constants.Reason;

/**
 * <p>Represents the response for a show dialog call.</p>
 */
public class ShowDialogResponse {

    private final Reason reason;

    private final String userInput;

    private final CardData cardData;
    /**
     * Special constructor
     * @param reason the reason came on call
     * @param userInput the actual input of user
     * @param cardData applied card data
     */
    public ShowDialogResponse(Reason reason, String userInput, CardData cardData) {
        // Nothing is validated; userInput and cardData may be null, for example when the dialog
        // gave no input or no card was applied.
        this.reason = reason;
        this.userInput = userInput;
        this.cardData = cardData;
    }
    /**
     * standard getter
     * @return the reason come on call
     */
    public Reason getReason() {
        return reason;
    }
    /**
     * Standard getter
     * @return user input
     */
    public String getUserInput() {
        return userInput;
    }
    /**
     * Standard getter
     * @return card data
     */
    public CardData getCardData() {
        return cardData;
    }
    /**
     * standard toString
     * @return {@code reason}, {@code Userinput} and {@code cardData}
     */
    @Override
    public String toString()  {
        // Unlike the receipt item, user input is printed without quotes, so an empty input leaves
        // nothing after the equals sign.
        return getClass().getCanonicalName() +
                "(reason=" + this.reason +
                " userInput=" + this.userInput +
                " cardData=" + this.cardData + ")";
    }
}
