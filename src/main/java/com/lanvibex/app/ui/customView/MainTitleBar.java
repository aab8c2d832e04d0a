/*
 * Inflates its own layout into itself, binds the child views, and shows one of four states as
 * title text over a blue background. setStatus records the state in currentStatus, and
 * updateAlarmTitle and updateAlarmTitleColor act only while that state is STATU_ALARM. The two
 * progress methods rotate the icon, and setExitProgress also fades it. Taps on the click frame are
 * forwarded to an optional listener.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;

public class MainTitleBar extends FrameLayout{

    @BindView(R.id.main_title_ico)
    ImageView mainTitleIco;
    @BindView(R.id.main_title_text)
    TextView mainTitleText;
    @BindView(R.id.click_frame)
    FrameLayout clickFrame;
    @BindView(R.id.main_title_layout)
    FrameLayout mainTitleLayout;

    private OnMenuBtnClickListener menuBtnClickListener;

    public static final int STATU_RUNNING = 1;       //运行中
    public static final int STATU_STOP = 2;          //熄火
    public static final int STATU_ALARM = 3;         //告警
    public static final int STATU_TRACK = 4;         //追踪
    /**
     * Starts as STATU_STOP without touching the views, so the title keeps whatever the layout
     * declares until setStatus is first called.
     */
    private int currentStatus = STATU_STOP;

    public MainTitleBar(@NonNull Context context) {
        super(context);
        init(context,null,0);
    }

    public MainTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public MainTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    /**
     * The attrs and defStyleAttr arguments are not read. Binding must come after inflation because
     * the bound ids only exist once the layout is attached to this frame.
     */
    private void init(Context context,AttributeSet attrs,int defStyleAttr){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_main_title, this, true);
        ButterKnife.bind(this);
    }

    public void setStatus(int statu){
        switch (statu){
            case STATU_ALARM:
                // Repeating the alarm state keeps any text or color set through updateAlarmTitle
                // or updateAlarmTitleColor instead of resetting them.
                if(currentStatus != STATU_ALARM) {
                    mainTitleText.setText(MyApplication.getResourcesString(R.string.statu_alarm));
                    mainTitleLayout.setBackgroundColor(getResources().getColor(R.color.base_blue));
                }
                break;
            case STATU_STOP:
                mainTitleText.setText(MyApplication.getResourcesString(R.string.statu_stop));
                mainTitleLayout.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
            case STATU_RUNNING:
                mainTitleText.setText(MyApplication.getResourcesString(R.string.statu_running));
                mainTitleLayout.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
            case STATU_TRACK:
                mainTitleText.setText(MyApplication.getResourcesString(R.string.statu_tracking));
                mainTitleLayout.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
            // Unknown values show the running text, but the raw value is still stored below and
            // returned by getStatus.
            default:
                mainTitleText.setText(MyApplication.getResourcesString(R.string.statu_running));
                mainTitleLayout.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
        }
        currentStatus = statu;
    }

    public void updateAlarmTitle(String title){
        if(currentStatus == STATU_ALARM)
            mainTitleText.setText(title);
    }

    public void updateAlarmTitleColor(int color){
        if(currentStatus == STATU_ALARM)
            mainTitleLayout.setBackgroundColor(color);
    }

    public int getStatus(){
        return currentStatus;
    }

    public interface OnMenuBtnClickListener {
        void onMenuClick();
    }

    /**
     * Maps progress/max onto a rotation from -90 to 0 degrees and an alpha from 0 to 255. For
     * example, 50 of 100 gives -45 degrees and alpha 127, and 99 of 100 gives 252, which the clamp
     * raises to 255. A zero progress or max leaves the icon as it was. Alpha is applied only on
     * API 16 and later.
     */
    public void setExitProgress(int progress,int max){
        if(progress !=0 && max !=0) {
            float rotate = (progress / (float) max - 1) * 90;
            int alpha = (int) (255 * (progress / (float) max));
            if(alpha >250)
                alpha = 255;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                mainTitleIco.setImageAlpha(alpha);
            mainTitleIco.setRotation(rotate);
        }
    }

    /**
     * Rotates the icon from 0 towards 90 degrees in proportion to progress/max; for example, 25 of
     * 100 gives 22.5 degrees. A zero progress or max leaves it unchanged.
     */
    public void setOpenRotate(float progress,int max){
        if(progress != 0 && max != 0) {
            float rotate =   (progress/max)*90;
            mainTitleIco.setRotation(rotate);
        }
    }

    public void setMenuBtnClickListener(OnMenuBtnClickListener listener) {
        this.menuBtnClickListener = listener;
    }

    @OnClick(R.id.click_frame)
    public void onViewClicked() {

        if (menuBtnClickListener != null) {
            menuBtnClickListener.onMenuClick();
        }
    }

}
