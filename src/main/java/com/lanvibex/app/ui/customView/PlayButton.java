/*
 * Implements a play button that cycles between states on tap and shows the matching icon. A click
 * moves PLAY to PAUSE, PAUSE to PLAY and STOP to PLAY, updates the image, then tells the listener
 * the old and new state. setStop and setPlay change the state and icon without notifying the
 * listener. Taps are ignored while the view is disabled.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.R;

public class PlayButton extends FrameLayout {

    @BindView(R.id.play_button)
    ImageView playButton;

    /**
     * The icon is not set in init, so the layout's own image shows until the first state change.
     */
    private int curStatu = PLAY;
    private OnStatuChangeListener mOnStatuChangeListener;

    /**
     * The array is indexed by the state constants, so PLAY, PAUSE and STOP must stay 0, 1 and 2 in
     * this order.
     */
    private static int[] resourses = {R.mipmap.ic_btn_play, R.mipmap.ic_btn_pause, R.mipmap.ic_btn_stop};

    public static final int PLAY = 0;
    public static final int PAUSE = 1;
    public static final int STOP = 2;

    public PlayButton(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PlayButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_play_button, this, true);
        ButterKnife.bind(this);

    }

    @OnClick(R.id.play_button)
    public void onViewClicked() {
        if (!isEnabled())
            return;
        int oldstatu = curStatu;
        switch (curStatu) {
            case PLAY: {
                curStatu = PAUSE;
                break;
            }
            case PAUSE: {
                curStatu = PLAY;
                break;
            }
            case STOP: {
                curStatu = PLAY;
                break;
            }
        }
        playButton.setImageResource(resourses[curStatu]);
        // The callback fires only when the state changed; for example, a tap while PAUSE calls
        // onChange(1, 0).
        if (mOnStatuChangeListener != null && oldstatu != curStatu) {
            mOnStatuChangeListener.onChange(oldstatu, curStatu);
        }
    }

    public void setOnStatuChangeListener(OnStatuChangeListener lisetener) {
        mOnStatuChangeListener = lisetener;
    }

    /**
     * Does not notify the listener; the next tap from STOP moves to PLAY.
     */
    public void setStop() {
        curStatu = STOP;
        playButton.setImageResource(resourses[curStatu]);
    }

    public void setPlay() {
        curStatu = PLAY;
        playButton.setImageResource(resourses[curStatu]);
    }

    public interface OnStatuChangeListener {
        public void onChange(int old, int curStatu);
    }

}
