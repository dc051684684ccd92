/*
 * Bundles the terminal's hardware, payment and SIXML feature sets into one object; each part is
 * its own class, stored as given and returned by its getter.
 */
package com.velneria.timapi;

/**
 * Data structure containing the hardware, payment and SIXML features of the terminal.
 * 
 */
public class Features {
    private final FeaturesHardware hardware;
    private final FeaturesPayment payment;
    private final FeaturesSixml sixml;

    public Features(FeaturesHardware hardware, FeaturesPayment payment, FeaturesSixml sixml) {
        this.hardware = hardware;
        this.payment = payment;
        this.sixml = sixml;
    }

    public FeaturesHardware getHardware() {
        return hardware;
    }

    public FeaturesPayment getPayment() {
        return payment;
    }

    public FeaturesSixml getSixml() {
        return sixml;
    }

    @Override
    public String toString() {
        // Each part is printed through its own toString, so one line covers every feature flag.
        return getClass().getCanonicalName() + 
                "(hardware=" + hardware + " payment=" + payment + " sixml=" + sixml + ")";
    }
}
