/*
 * Opens a full-screen WebView on the withdraw page under the customHost resource. The caller's
 * has_application_withdraw extra goes in as a query parameter, and the device header JSON goes in
 * as an Authorization header.
 */
package com.obraren.sceneadsdk.support.functions.withdraw;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.norralin.football.gp.resources.R;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import java.util.Collections;

/**
 * Shows the coin service's withdraw page for this device's user.
 */
public class WithdrawActivity extends Activity {
    /**
     * Serves as both the intent extra key and the query parameter name, so callers and the page
     * must use this exact string.
     */
    public static final String EXTRA_HAS_APPLICATION_WITHDRAW = "has_application_withdraw";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Uri.Builder encodes the extra's value. UnityBridgeTest expects an extra of 1 to end the
        // url with ?has_application_withdraw=1.
        String url = Uri.parse(getString(R.string.customHost) + "/overseas_coin_service/withdraw").buildUpon()
                .appendQueryParameter(EXTRA_HAS_APPLICATION_WITHDRAW, getIntent().getStringExtra(EXTRA_HAS_APPLICATION_WITHDRAW))
                .build().toString();
        // The header JSON from NetSeverUtils.getPheadJson is sent as text, and UnityBridgeTest
        // checks that it contains a deviceId field.
        webView.loadUrl(url, Collections.singletonMap("Authorization", NetSeverUtils.getPheadJson(this).toString()));
    }
}
