/*
 * Shows a web page about push-permission settings chosen for the device maker. On each resume it
 * sets the title and loads a URL made from Api.host applied to a base address, followed by the
 * file name that manufacturer2path picks. WebBaseActivity renders the page.
 */
package com.lanvibex.app.ui.activity;

import android.os.Build;
import android.os.Bundle;

import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;

public class PushHelpActivity extends WebBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Title and URL are set in onResume rather than onCreate, so they are reapplied each time
        // the activity returns to the foreground.
        setWebTitle(getResources().getString(R.string.permission_settings_description));
        setWebUrl(Api.host("https://m.apphost.example/AppServer/s/push/") + manufacturer2path());

    }

    private String manufacturer2path() {
        String manufacturer = "";
        // The maker name is lowercased before matching, so "Xiaomi" and "XIAOMI" both get the
        // xiaomi page. Any unlisted maker, such as "google", gets the generic page.
        switch (Build.MANUFACTURER.toLowerCase()) {
            case "xiaomi":
                manufacturer += "chebutou_push_xiaomi.html";
                break;
            case "huawei":
                manufacturer += "chebutou_push_huawei.html";
                break;
            case "letv":
                manufacturer += "chebutou_push_letv.html";
                break;
            case "meizu":
                manufacturer += "chebutou_push_meizu.html";
                break;
            case "oppo":
                manufacturer += "chebutou_push_oppo.html";
                break;
            case "vivo":
                manufacturer += "chebutou_push_vivo.html";
                break;
            case "samsung":
                manufacturer += "chebutou_push_samsung.html";
                break;
            default:
                manufacturer += "chebutou_push_all.html";
                break;
        }
        return manufacturer;
    }
}
