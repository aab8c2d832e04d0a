/*
 * Shows the activity_peripheral_service_item_detail layout on a SwipeBackActivity screen and holds
 * no other logic.
 */
package com.lanvibex.app.ui.activity;

import android.os.Bundle;

import com.lanvibex.app.R;

public class PeripheralServiceItemDetail extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peripheral_service_item_detail);
    }
}
