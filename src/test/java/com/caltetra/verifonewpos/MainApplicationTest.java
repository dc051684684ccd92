/*
 * Checks under Robolectric that the application the runner creates is MainApplication and that
 * ACRA is already initialised when a test starts. It then builds a core configuration for that
 * app, picks the HTTP sender plugin out of its plugin configurations, and expects that plugin's
 * endpoint and basic-auth login to be the ones in AcraConstants, with the app's BuildConfig as the
 * build config class.
 */
package com.caltetra.verifonewpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.caltetra.verifonewpos.constants.AcraConstants;

import org.acra.ACRA;
import org.acra.config.Configuration;
import org.acra.config.CoreConfiguration;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.HttpSenderConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startsWithCrashReportsSentToTheErrorApi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertTrue(ACRA.isInitialised());

        CoreConfiguration config = new CoreConfigurationBuilder(app).build();
        // If no plugin of that type is present, http stays null and the first assertEquals below
        // throws a NullPointerException instead of reporting a mismatch.
        HttpSenderConfiguration http = null;
        for (Configuration plugin : config.pluginConfigurations()) {
            if (plugin instanceof HttpSenderConfiguration) http = (HttpSenderConfiguration) plugin;
        }
        assertEquals(AcraConstants.ERROR_API_URL, http.uri());
        assertEquals(AcraConstants.ERROR_API_USER, http.basicAuthLogin());
        assertEquals(BuildConfig.class, config.buildConfigClass());
    }
}
