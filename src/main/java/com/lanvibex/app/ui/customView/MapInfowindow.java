/*
 * Map info bubble that switches between one of three icons, nothing, and a car layout holding
 * either a compact one-line text or an expanded block. setStatu drives the switch using
 * LAST_STATUS. Moving between compact and expanded runs a shared ValueAnimator that grows or
 * shrinks both text views' heights and cross-fades them. While that animation runs, further size
 * requests are ignored, and its end listener settles visibility and LAST_STATUS. The remaining
 * setters fill texts and backgrounds and pick which of the park, run or offline time rows is
 * shown.
 */
package com.lanvibex.app.ui.customView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.app.R;

public class MapInfowindow extends FrameLayout {
    public static final int STATUS_RED_TALK = 1;
    public static final int STATUS_BLUE_TALK = 2;
    public static final int STATUS_GREEN_TALK = 3;
    public static final int STATUS_TEXT_SMALL = 4;
    public static final int STATUS_TEXT_BIG = 5;
    public static final int STATUS_NONE = 6;
    @BindView(R.id.map_infowindow_location)
    TextView mapInfowindowLocation;
    @BindView(R.id.map_infowindow_parktime)
    TextView mapInfowindowParktime;
    @BindView(R.id.infowindow_car_text)
    TextView infowindowCarText;
    @BindView(R.id.infowindow_car_text_layout)
    LinearLayout infowindowCarTextLayout;
    @BindView(R.id.infowindow_car_text_title)
    TextView infowindowCarTextTitle;
    @BindView(R.id.map_infowindow_power_state)
    TextView mapInfowindowPowerState;
    @BindView(R.id.infowindow_car_text_layout_intext)
    LinearLayout infowindowCarTextLayoutIntext;
    @BindView(R.id.map_infowindow_runtime)
    TextView mapInfowindowRuntime;
    @BindView(R.id.map_infowindow_location_style)
    TextView mapInfowindowLocationStyle;
    @BindView(R.id.infowindow_car_layout)
    LinearLayout infowindowCarLayout;
    @BindView(R.id.infowindow_sp_image)
    ImageView infowindowSpImage;
    @BindView(R.id.infowindow_sp_text)
    TextView infowindowSpText;
    @BindView(R.id.infowindow_sp_layout)
    LinearLayout infowindowSpLayout;
    @BindView(R.id.map_infowindow_parktime_layout)
    LinearLayout mapInfowindowParktimeLayout;
    @BindView(R.id.map_infowindow_runtime_layout)
    LinearLayout mapInfowindowRuntimeLayout;
    @BindView(R.id.infowindow_car_triangle)
    ImageView infowindowCarTriangle;
    @BindView(R.id.map_infowindow_offlinetime)
    TextView mapInfowindowOfflinetime;
    @BindView(R.id.map_infowindow_offlinetime_layout)
    LinearLayout mapInfowindowOfflinetimeLayout;


    /**
     * Last shown state, 0 until setStatu runs. For the two text sizes it only changes once the
     * switch has finished, and it decides whether the next size change animates.
     */
    private int LAST_STATUS = 0;
    private ValueAnimator toggleAnimator;
    /**
     * True from the start of a size animation until its end listener runs; setStatu skips size
     * changes meanwhile.
     */
    private boolean isAnimaing = false;
    /**
     * Read from the layout params at init. The animation interpolates between smallHeight and
     * maxHeight, and the alpha formulas divide by their difference, so the two must differ.
     */
    private int smallHeight = 0;
    private int maxHeight = 0;
    /**
     * Animation length in milliseconds, applied once in initAnimator.
     */
    private long duration = 500;

    public MapInfowindow(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MapInfowindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapInfowindow(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binding must come before initAnimator and the height reads, since both use bound views.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.map_new_infowindow, this, true);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ButterKnife.bind(this);
        initAnimator();
        isAnimaing = false;
        LAST_STATUS = 0;
        smallHeight = infowindowCarText.getLayoutParams().height;
        maxHeight = infowindowCarTextLayout.getLayoutParams().height;
    }

    public void setStatu(int status) {
        // The three icon states and STATUS_NONE hide the car layout and apply at once, even during
        // a size animation. An unlisted value changes nothing.
        switch (status) {
            case STATUS_BLUE_TALK:
                infowindowCarLayout.setVisibility(View.GONE);
                infowindowSpLayout.setVisibility(View.VISIBLE);
                infowindowSpImage.setImageResource(R.drawable.ic_sp_blue);
                LAST_STATUS = STATUS_BLUE_TALK;
                break;
            case STATUS_RED_TALK:
                infowindowCarLayout.setVisibility(View.GONE);
                infowindowSpLayout.setVisibility(View.VISIBLE);
                infowindowSpImage.setImageResource(R.drawable.ic_sp_red);
                LAST_STATUS = STATUS_RED_TALK;
                break;
            case STATUS_GREEN_TALK:
                infowindowCarLayout.setVisibility(View.GONE);
                infowindowSpLayout.setVisibility(View.VISIBLE);
                infowindowSpImage.setImageResource(R.drawable.ic_sp_green);
                LAST_STATUS = STATUS_GREEN_TALK;
                break;
            case STATUS_NONE:
                infowindowCarLayout.setVisibility(View.GONE);
                infowindowSpLayout.setVisibility(View.GONE);
                LAST_STATUS = STATUS_NONE;
                break;
            case STATUS_TEXT_BIG:
                infowindowCarLayout.setVisibility(View.VISIBLE);
                infowindowSpLayout.setVisibility(View.GONE);
                // From compact (LAST_STATUS is STATUS_TEXT_SMALL) this animates open; from any
                // other state it switches straight to the expanded block. A request during an
                // animation only sets the outer visibilities above.
                if (!isAnimaing) {
                    if (LAST_STATUS == STATUS_TEXT_SMALL)
                        startOpenAnimater();
                    else {
                        infowindowCarTextLayout.setVisibility(View.VISIBLE);
                        infowindowCarText.setVisibility(View.GONE);
                        LAST_STATUS = STATUS_TEXT_BIG;
                    }
                }
                break;
            case STATUS_TEXT_SMALL:
                infowindowCarLayout.setVisibility(View.VISIBLE);
                infowindowSpLayout.setVisibility(View.GONE);
                // Mirror of the expanded case: from STATUS_TEXT_BIG it animates closed, otherwise
                // it shows the compact text at once.
                if (!isAnimaing) {
                    if (LAST_STATUS == STATUS_TEXT_BIG)
                        startCloseAnimater();
                    else {
                        infowindowCarText.setVisibility(View.VISIBLE);
                        infowindowCarTextLayout.setVisibility(View.GONE);
                        LAST_STATUS = STATUS_TEXT_SMALL;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies the same gray or normal background to both the compact and expanded views and the
     * triangle, so the look holds across size changes.
     */
    public void setOffline(boolean isOffline) {
        if (isOffline) {
            infowindowCarTextTitle.setText(R.string.map_car_offline);
            infowindowCarText.setBackgroundResource(R.drawable.bg_sp_infowindow_gray);
            infowindowCarTextLayout.setBackgroundResource(R.drawable.bg_sp_infowindow_gray);
            infowindowCarTriangle.setImageResource(R.drawable.ic_sp_triangle_gray);
        } else {
            infowindowCarTextTitle.setText(R.string.map_car_projected);
            infowindowCarText.setBackgroundResource(R.drawable.bg_sp_infowindow);
            infowindowCarTextLayout.setBackgroundResource(R.drawable.bg_sp_infowindow);
            infowindowCarTriangle.setImageResource(R.drawable.ic_sp_triangle);
        }
    }

    /**
     * The int goes to TextView.setText(int), so it must be a string resource id, not a number to
     * print.
     */
    public void setTalkText(int text) {
        infowindowSpText.setText(text);
    }

    public void setMinText(String text) {
        infowindowCarText.setText(text);
    }

    /**
     * The park, offline and run setters each show their own time row and hide the other two, so
     * after any of them only its row is visible. The location style and location texts are shared
     * by all three.
     */
    public void setLayoutStopText(String parkTime, String locationStyle, String location) {
        mapInfowindowRuntimeLayout.setVisibility(View.GONE);
        mapInfowindowOfflinetimeLayout.setVisibility(View.GONE);
        mapInfowindowParktimeLayout.setVisibility(View.VISIBLE);
        mapInfowindowParktime.setText(parkTime);
        mapInfowindowLocationStyle.setText(locationStyle);
        mapInfowindowLocation.setText(location);
    }

    public void setLayoutOfflineText(String offlineTime, String locationStyle, String location) {
        mapInfowindowRuntimeLayout.setVisibility(View.GONE);
        mapInfowindowParktimeLayout.setVisibility(View.GONE);
        mapInfowindowOfflinetimeLayout.setVisibility(View.VISIBLE);
        mapInfowindowOfflinetime.setText(offlineTime);
        mapInfowindowLocationStyle.setText(locationStyle);
        mapInfowindowLocation.setText(location);
    }

    /**
     * Passing true selects map_car_powerstate_on, and false selects map_car_powerstate_off.
     */
    public void setPowerState(boolean isPowerOff) {
        mapInfowindowPowerState.setText(isPowerOff ? getResources().getString(R.string.map_car_powerstate_on) : getResources().getString(R.string.map_car_powerstate_off));
    }

    public void setLayoutRunText(String runTime, String locationStyle, String location) {
        mapInfowindowParktimeLayout.setVisibility(View.GONE);
        mapInfowindowOfflinetimeLayout.setVisibility(View.GONE);
        mapInfowindowRuntimeLayout.setVisibility(View.VISIBLE);
        mapInfowindowRuntime.setText(runTime);
        mapInfowindowLocationStyle.setText(locationStyle);
        mapInfowindowLocation.setText(location);
    }

    /**
     * Both views are made visible so they cross-fade while shrinking from maxHeight to
     * smallHeight. The one-shot end listener then hides the expanded block, records
     * STATUS_TEXT_SMALL and removes itself so it does not fire on the next run of the shared
     * animator.
     */
    private void startCloseAnimater() {
        MyAnimatorListener overListener = new MyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimaing = false;
                infowindowCarText.setVisibility(View.VISIBLE);
                infowindowCarTextLayout.setVisibility(View.GONE);
                LAST_STATUS = STATUS_TEXT_SMALL;
                toggleAnimator.removeListener(this);
            }
        };
        toggleAnimator.addListener(overListener);
        toggleAnimator.setIntValues(maxHeight, smallHeight);
        infowindowCarText.setVisibility(View.VISIBLE);
        infowindowCarTextLayout.setVisibility(View.VISIBLE);
        toggleAnimator.start();
        isAnimaing = true;
    }

    /**
     * Reverse of the close path: grows from smallHeight to maxHeight, then hides the compact text
     * and records STATUS_TEXT_BIG.
     */
    private void startOpenAnimater() {
        MyAnimatorListener overListener = new MyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimaing = false;
                infowindowCarText.setVisibility(View.GONE);
                infowindowCarTextLayout.setVisibility(View.VISIBLE);
                LAST_STATUS = STATUS_TEXT_BIG;
                toggleAnimator.removeListener(this);
            }
        };
        toggleAnimator.addListener(overListener);
        toggleAnimator.setIntValues(smallHeight, maxHeight);
        infowindowCarText.setVisibility(View.VISIBLE);
        infowindowCarTextLayout.setVisibility(View.VISIBLE);
        toggleAnimator.start();
        isAnimaing = true;
    }

    /**
     * Created once and reused in both directions; only the value range and the end listener change
     * per run.
     */
    private void initAnimator() {
        toggleAnimator = new ValueAnimator();
        toggleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        toggleAnimator.setDuration(duration);
        toggleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                updateHeightParam(value);
                // Cross-fades by position in the range. With smallHeight 40 and maxHeight 120, a
                // value of 80 gives both views 0.5, and 120 gives the inner block 1 and the
                // compact text 0.
                infowindowCarTextLayoutIntext.setAlpha((value - smallHeight) * 1.0f / (maxHeight - smallHeight));
                infowindowCarText.setAlpha((maxHeight - value) * 1.0f / (maxHeight - smallHeight));
            }
        });
    }

    /**
     * Writing the params back with setLayoutParams is what makes each view relayout at the new
     * height.
     */
    private void updateHeightParam(int value) {
        ViewGroup.LayoutParams param = infowindowCarText.getLayoutParams();
        param.height = value;
        infowindowCarText.setLayoutParams(param);

        ViewGroup.LayoutParams layoutParam = infowindowCarTextLayout.getLayoutParams();
        layoutParam.height = value;
        infowindowCarTextLayout.setLayoutParams(layoutParam);
    }

    /**
     * No-op base class, so the end listeners need to override only onAnimationEnd.
     */
    private class MyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
