/*
 * Provides an abstract menu ball that toggles active tracking on click and leaves the actual start
 * and cancel work to subclasses through startTrack and cancelTrack. After the device and offline
 * checks, the local isTracking flag picks which subclass method to call. toTrackTrue or
 * toTrackFalse then switch the icon, label and flag. toCancelTrack lets other code stop tracking
 * and reset the button the same way.
 */
package com.lanvibex.app.ui.customView.ballmenu;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.helper.AsynDataHelper;

public abstract class TrackBall extends BallView {
    @BindView(R.id.active_track_image)
    ImageView activeTrackImage;
    @BindView(R.id.active_track_text)
    TextView activeTrackText;
    @BindView(R.id.map_report)
    LinearLayout mapReport;

    /**
     * True while tracking is active. toTrackTrue sets it and toTrackFalse clears it.
     */
    private boolean isTracking = false;

    public TrackBall(@NonNull Context context) {
        super(context);

    }

    public TrackBall(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackBall(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_track_ballview;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // isTracking is consulted only when a device exists and is online.
        if(AsynDataHelper.isNoDeviceAndHint()){

        } else if(AsynDataHelper.getDeviceMessage().isOffline()){
            MyApplication.talk(R.string.map_offline_hint);
        } else {
            if(!isTracking){
                // The button switches to the cancel look right after startTrack returns, without
                // waiting for any result from the subclass.
                startTrack();
                toTrackTrue();
            } else {
                cancelTrack();
                toTrackFalse();
            }
        }
    }

    /**
     * Always calls cancelTrack, even when tracking is not active.
     */
    public void toCancelTrack(){
        cancelTrack();
        toTrackFalse();
    }

    /**
     * Changes only the look and the flag; startTrack is not called.
     */
    public void toTrackTrue(){
        activeTrackImage.setImageResource(R.drawable.ic_active_track_cancel);
        activeTrackText.setText(getResources().getString(R.string.active_track_cancel));
        isTracking = true;
    }

    /**
     * Reverses toTrackTrue without calling cancelTrack.
     */
    public void toTrackFalse(){
        activeTrackImage.setImageResource(R.drawable.ic_active_track);
        activeTrackText.setText(getResources().getString(R.string.active_track));
        isTracking = false;
    }



    protected abstract void cancelTrack();

    protected abstract void startTrack();
}
