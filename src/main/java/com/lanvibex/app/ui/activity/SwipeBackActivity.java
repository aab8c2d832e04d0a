/*
 * Base screen that wraps a subclass's content in a swipe-back layout and plays slide transitions.
 * Starting another screen slides it in; closing plays a slide-out once, and closeAnim keeps that
 * exit transition from being set twice.
 */
package com.lanvibex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.lanvibex.app.R;
import com.lanvibex.app.ui.customView.SwipeBackLayout;

public class SwipeBackActivity extends BaseActivity {

    protected SwipeBackLayout layout;
    /**
     * Reset by startActivity, and set by whichever of finish or onBackPressed applies the exit
     * transition first.
     */
    private boolean closeAnim = false;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; attachToActivity then places it into this activity.
        layout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.layout_myswipback_base, null); 
        layout.attachToActivity(this);
    }

    protected void setShadowVisible( boolean shadow){
    	if(!shadow){
    		layout.setShadowVisible(false);
    	}else{
    		layout.setShadowVisible(true);
    	}
    }

    
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.swipback_base_slide_right_in, R.anim.swipback_base_slide_remain);
        closeAnim = false;
    }

    @Override
    public void finish() {
        super.finish();  
        if (!closeAnim) {
            overridePendingTransition(0, R.anim.swipback_base_slide_right_out);
            closeAnim = true;
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // If the back press leads into finish, the exit transition is still applied only once.
        if (!closeAnim) {
            overridePendingTransition(0, R.anim.swipback_base_slide_right_out);
            closeAnim = true;
        } 
    }

}
