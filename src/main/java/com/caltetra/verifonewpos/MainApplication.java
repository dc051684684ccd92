/*
 * Configures ACRA crash reporting: the annotations send JSON reports by HTTP POST with basic auth
 * to the endpoint held in AcraConstants.
 */
package com.caltetra.verifonewpos;

import android.app.Application;
import android.content.Context;

import com.caltetra.verifonewpos.constants.AcraConstants;

import org.acra.ACRA;
import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraHttpSender;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

@AcraCore(buildConfigClass = BuildConfig.class, reportFormat = StringFormat.JSON)
@AcraHttpSender(uri = AcraConstants.ERROR_API_URL,
        httpMethod = HttpSender.Method.POST, basicAuthLogin = AcraConstants.ERROR_API_USER, basicAuthPassword = AcraConstants.ERROR_API_PASS)
public class MainApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the application already has its context when ACRA
        // starts, which is earlier than onCreate.
        ACRA.init(this);
    }
}
