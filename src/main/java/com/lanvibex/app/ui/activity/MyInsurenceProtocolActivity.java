/*
 * Shows the insurance clause page in the shared web base without the title shadow, using the
 * clause title string and the address built by Api.host.
 */
package com.lanvibex.app.ui.activity;

import android.os.Bundle;

import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;

/**
 * 保险条款
 */
public class MyInsurenceProtocolActivity extends WebBaseActivity {

    /**
     * 条款页面，与投保页面 policy2.html 在同一服务器上
     */
    private String protocolUrl = Api.host("https://m.vendor.example/AppServer/s/clause.html");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShadowVisible(false);
        setWebTitle(getResources().getString(R.string.myinsurence_protocol_title));
        setWebUrl(protocolUrl);
    }
}
