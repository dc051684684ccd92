/*
 * Holds seven boolean flags about terminal hardware: whether a cardholder display, a merchant
 * display and a printer exist, and whether display brightness, display contrast, alert tones and
 * keypad tones can be set. The values are fixed by the constructor and read through the has and
 * canSet methods.
 */
package com.velneria.timapi;

public class FeaturesHardware {
    private final boolean cardholderDisplay;
    private final boolean merchantDisplay;
    private final boolean printer;
    private final boolean displayBrightness;
    private final boolean displayContrast;
    private final boolean alertTones;
    private final boolean keypadTones;

    /**
     * All seven parameters are booleans, so the compiler cannot catch arguments passed in the
     * wrong order; callers must follow this exact sequence.
     */
    public FeaturesHardware(boolean cardholderDisplay, boolean merchantDisplay,
            boolean printer, boolean displayBrightness, boolean displayContrast,
            boolean alertTones, boolean keypadTones) {
        this.cardholderDisplay = cardholderDisplay;
        this.merchantDisplay = merchantDisplay;
        this.printer = printer;
        this.displayBrightness = displayBrightness;
        this.displayContrast = displayContrast;
        this.alertTones = alertTones;
        this.keypadTones = keypadTones;
    }

    public boolean hasCardholderDisplay() {
        return cardholderDisplay;
    }

    public boolean hasMerchantDisplay() {
        return merchantDisplay;
    }

    public boolean hasPrinter() {
        return printer;
    }

    public boolean canSetDisplayBrightness() {
        return displayBrightness;
    }

    public boolean canSetDisplayContrast() {
        return displayContrast;
    }

    public boolean canSetAlertTones() {
        return alertTones;
    }

    public boolean canSetKeypadTones() {
        return keypadTones;
    }

    @Override
    public String toString() {
        // Prints each value under its field name, not under the has or canSet method name.
        return getClass().getCanonicalName() + 
                "(cardholderDisplay=" + cardholderDisplay + " merchantDisplay=" + merchantDisplay +
                " printer=" + printer + " displayBrightness=" + displayBrightness +
                " displayContrast=" + displayContrast + " alertTones=" + alertTones +
                " keypadTones=" + keypadTones + ")";
    }
}
