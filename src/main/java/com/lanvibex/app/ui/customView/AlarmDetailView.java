/*
 * Shows a sliding alarm-detail card. update and addItem reduce their alarms to six risk flags, the
 * flags give a level from 0 to 5, and the level sets the title, colour, background and a numbered
 * reason list. The device's current and parked positions are looked up into two text lines. Every
 * refresh runs through updateUI: first updateRiskLevel (flags, level, listener, then updateAll),
 * then the two location lookups. The user can drag the card sideways; on release it animates
 * either open to x 0 or closed off to the left, and touches are ignored while any animation runs.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.app.R;
import com.lanvibex.app.bean.AlarmBean;
import com.lanvibex.app.bean.LocationBean;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.util.AlarmUtil;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.GeocoderSearchUtil;
import com.lanvibex.app.util.MyAnimitionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 警情详情界面自定义
 */

public class AlarmDetailView extends InterceptContainer {
    @BindView(R.id.alarm_detail_layout)
    LinearLayout alarmDetailLayout;
    @BindView(R.id.alarm_detail_title)
    TextView alarmDetailTitle;
    @BindView(R.id.alarm_detail_reason)
    TextView alarmDetailReason;
    @BindView(R.id.alarm_detail_location_stop)
    TextView alarmDetailLocationStop;
    @BindView(R.id.alarm_detail_location_current)
    TextView alarmDetailLocationCurrent;
    @BindView(R.id.alarm_detail_hint)
    TextView alarmDetailHint;

    //落车碰撞为0
    private final static int MANY_SHAKE = 0;
    //设备断电
    private final static int OFFPOWER = 1;
    //出栏
    private final static int OUTFENCE = 2;
    //位移
    private final static int SHIFT = 3;
    //高温
    private final static int FIRE = 4;
    //怠速
    private final static int SHAKE = 5;


    /**
     * Instance initializers run after the superclass constructor and before init, so the context
     * is already set when these colours and strings are read; levels 0 and 1 read the same colour.
     */
    private int COLOR_LEVEL_0 = getResources().getColor(R.color.base_yellow_light);
    private int COLOR_LEVEL_1 = getResources().getColor(R.color.base_yellow_light);
    private int COLOR_LEVEL_2 = getResources().getColor(R.color.base_yellow);
    private int COLOR_LEVEL_3 = getResources().getColor(R.color.base_red_light);
    private int COLOR_LEVEL_4 = getResources().getColor(R.color.base_red);
    private int COLOR_LEVEL_5 = getResources().getColor(R.color.base_red_deep);

    private String TITLE_LEVEL = getResources().getString(R.string.detail_alarm_level);
    /**
     * Levels 0 and 1 read the same string resource, so they show the same title text.
     */
    private String TITLE_LEVEL_0 = getResources().getString(R.string.detail_alarm_level_1);
    private String TITLE_LEVEL_1 = getResources().getString(R.string.detail_alarm_level_1);
    private String TITLE_LEVEL_2 = getResources().getString(R.string.detail_alarm_level_2);
    private String TITLE_LEVEL_3 = getResources().getString(R.string.detail_alarm_level_3);
    private String TITLE_LEVEL_4 = getResources().getString(R.string.detail_alarm_level_4);
    private String TITLE_LEVEL_5 = getResources().getString(R.string.detail_alarm_level_5);

    private String REASON_FIRE = getResources().getString(R.string.detail_alarm_reason_fire);
    private String REASON_OFFPOWER = getResources().getString(R.string.detail_alarm_reason_offpower);
    private String REASON_OUTFENCE = getResources().getString(R.string.detail_alarm_reason_outfence);
    private String REASON_MANY_SHAKE = getResources().getString(R.string.detail_alarm_reason_many_shake);
    private String REASON_SHAKE = getResources().getString(R.string.detail_alarm_reason_shake);
    private String REASON_SHIFT = getResources().getString(R.string.detail_alarm_reason_shift);

    /**
     * Alarms being summarized; update replaces this with the caller's own list object, so later
     * addItem calls append to that object.
     */
    private List<AlarmBean> mAlarms = new ArrayList<>();
    /**
     * Current level, 0 to 5, as last computed by updateRiskLevel; its previous value is what
     * onLevelChange receives as old.
     */
    private int mRiskLevel = 0;
    /**
     * One flag per risk, indexed by the constants above (0 MANY_SHAKE through 5 SHAKE). removeAll
     * and update clear them; addItem adds to them.
     */
    private boolean[] mRiskReason = new boolean[]{false, false, false, false, false, false};


    /**
     * True while the card rests at defaultLeft; it changes only when an open or close animation
     * ends, and touch handling, update and addItem read it.
     */
    private boolean isOpen = true;
    /**
     * Set by TheAnimitionListener for as long as any animation runs; onTouchEvent drops events
     * while it is true.
     */
    private boolean isMoving = false;
    /**
     * Finger X from ACTION_DOWN in the view's own coordinates, the reference for every later MOVE
     * and UP offset.
     */
    private int lastTouchX;

    private float defaultLeft;//左侧停靠的X
    private float defaultRight;//右测停靠的X
    private float defaultPrepearX;//手指移动时，平视状态时布局所在的X
    private float defaultCondition;//默认界限线，以此线动画可以收起来
    private float defaultCloseX;//隐藏状态
    /**
     * Last animator started by openView, closeView or prepareOpenMove, kept so cancelMove can stop
     * it.
     */
    private ValueAnimator currentAnimator;
    /**
     * Length of every card animation in milliseconds.
     */
    private long animitionDuration = 300;

    private GeocoderSearchUtil geocoderSearchUtil;
    private OnLevelChangeListener mOnLevelChangeListener;

    public AlarmDetailView(@NonNull Context context) {
        super(context);
        init();
    }

    public AlarmDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlarmDetailView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view and binds the fields, then derives the resting positions
     * from the screen width W. condition is W/10, and closeX comes out as -W + W/10 because the
     * margin is first added and then subtracted. On a 1080 px screen that gives condition 108 and
     * closeX -972.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_alarm_detail_view, this, true);
        ButterKnife.bind(this);
        geocoderSearchUtil = new GeocoderSearchUtil(getContext());
        defaultLeft = 0;
        defaultRight = AppTool.getScreenWidth(getContext());
        defaultCondition = (defaultRight - defaultLeft) / 10f;
        defaultPrepearX = defaultLeft - (defaultRight - defaultLeft) + getResources().getDimension(R.dimen.alarm_detail_margin) + defaultCondition;
        defaultCloseX = defaultPrepearX - getResources().getDimension(R.dimen.alarm_detail_margin);
    }

    /**
     * 如果报警列表发生变化，警情等级会发生变化，UI也会发生变化，回调接口也会被触发
     */
    private void updateRiskLevel() {
        // With no alarms the method returns before changing the flags, the listener or the views,
        // so a call from removeAll changes no displayed text.
        if (mAlarms == null || mAlarms.size() == 0) {
            return;
        }
        // Flags only ever become true here; the callers clear them beforehand when needed.
        updateRiskReasons();
        // Level rules, applied in order: MANY_SHAKE or SHIFT gives 1, both give 2, OFFPOWER
        // overrides to 4, OUTFENCE adds one, and FIRE forces 5. For example, MANY_SHAKE and
        // OUTFENCE give 2, OFFPOWER and OUTFENCE give 5, and MANY_SHAKE, SHIFT and OUTFENCE give 3.
        int oldLevel = mRiskLevel;
        // Recomputed from zero each time, so the level depends only on the current flags; SHAKE
        // never changes it, and a list whose only flag is SHAKE gives level 0.
        mRiskLevel = 0;
        if (mRiskReason[MANY_SHAKE] || mRiskReason[SHIFT]) {
            mRiskLevel = 1;
        }
        if (mRiskReason[MANY_SHAKE] && mRiskReason[SHIFT]) {
            mRiskLevel = 2;
        }
        if (mRiskReason[OFFPOWER]) {
            mRiskLevel = 4;
        }
        if (mRiskReason[OUTFENCE]) {
            mRiskLevel++;
        }
        if (mRiskReason[FIRE]) {
            mRiskLevel = 5;
        }
        // Fired on every non-empty refresh, even when the old and new levels are equal, and before
        // the title and colour callbacks.
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(oldLevel, mRiskLevel);
        }
        updateAll();
    }

    /**
     * 每一个风险项都有多个报警，对应多个手机端界面设置的风险项，替换对应的风险项状态
     * 遍历所有第一个被替换的风险项，后面的风险项暂时不去考虑替换
     */
    private void updateRiskReasons() {
        // Scans the list in order and ignores unknown types. Once all six flags are set nothing
        // can change, so the scan stops there. Duplicate types just set the same flag again.
        for (AlarmBean alarm : mAlarms) {
            if (isFillRisk()) {
                break;
            }
            int alarmType = alarm.getType();
            switch (alarmType) {
                case AlarmUtil.TYPE_MANY_SHAKE://多次碰撞
                    mRiskReason[MANY_SHAKE] = true;
                    break;
                case AlarmUtil.TYPE_OFF_POWER:
                    mRiskReason[OFFPOWER] = true;
                    break;
                case AlarmUtil.TYPE_OUT_FENCE:
                    mRiskReason[OUTFENCE] = true;
                    break;
                case AlarmUtil.TYPE_FIRE:
                    mRiskReason[FIRE] = true;
                    break;
                case AlarmUtil.TYPE_SHAKE:
                    mRiskReason[SHAKE] = true;
                    break;
                case AlarmUtil.TYPE_SHIFT:
                    //静止状态下出遮
                    mRiskReason[SHIFT] = true;
                    break;
            }
        }
    }

    /**
     * risk中每个未false的元素都是风险项，都没有对应的项
     * 那么mRiskReason中就不我false的元素
     *
     * @return
     */
    private boolean isFillRisk() {
        // Returns true only when all six flags are set; the first false flag ends the check.
        for (boolean exist : mRiskReason) {
            if (!exist) {
                return false;
            }
        }
        return true;
    }

    /**
     * Title first, then colour, then reasons; the title and colour steps each fire their listener
     * callback.
     */
    private void updateAll() {
        updateTitle();
        updateColor();
        updateReason();
    }

    /**
     * 更新风险list到界面
     * 注意风险项的顺序
     */
    private void updateReason() {

        if (alarmDetailReason != null) {
            int count = 1;
            StringBuffer sb = new StringBuffer();
            // Reasons are numbered in a fixed order, not in alarm order: FIRE, OFFPOWER, SHIFT,
            // OUTFENCE, then collisions. For example, with FIRE and SHAKE set the text is "1."
            // plus the fire text and a newline, then "2." plus the shake text and a newline. With
            // no flags set the text is empty.
            if (mRiskReason[FIRE]) {
                sb.append(count + "." + REASON_FIRE + "\n");
                count++;
            }
            if (mRiskReason[OFFPOWER]) {
                sb.append(count + "." + REASON_OFFPOWER + "\n");
                count++;
            }
            if (mRiskReason[SHIFT]) {
                sb.append(count + "." + REASON_SHIFT + "\n");
                count++;
            }
            if (mRiskReason[OUTFENCE]) {
                sb.append(count + "." + REASON_OUTFENCE + "\n");
                count++;
            }
            // MANY_SHAKE takes the last slot when it is set; SHAKE is listed only when MANY_SHAKE
            // is not.
            if (mRiskReason[MANY_SHAKE]) {
                sb.append(count + "." + REASON_MANY_SHAKE + "\n");
                count++;
            } else if (mRiskReason[SHAKE]) {
                sb.append(count + "." + REASON_SHAKE + "\n");
                count++;
            }
            alarmDetailReason.setText(sb.toString());
        }
    }


    /**
     * The shown title is TITLE_LEVEL followed by the level's own text, but only the level text
     * goes to onTitleChange. Any level outside 1 to 5 falls back to the level-0 text.
     */
    private void updateTitle() {
        if (alarmDetailTitle != null) {
            String title;
            switch (mRiskLevel) {
                case 1:
                    title = TITLE_LEVEL_1;
                    break;
                case 2:
                    title = TITLE_LEVEL_2;
                    break;
                case 3:
                    title = TITLE_LEVEL_3;
                    break;
                case 4:
                    title = TITLE_LEVEL_4;
                    break;
                case 5:
                    title = TITLE_LEVEL_5;
                    break;
                default:
                    title = TITLE_LEVEL_0;
                    break;
            }
            alarmDetailTitle.setText(TITLE_LEVEL + title);
            if (mOnLevelChangeListener != null) {
                mOnLevelChangeListener.onTitleChange(title);
            }
        }
    }

    /**
     * Runs only when all three views are bound. It sets the level's background drawable, then
     * gives the title and the hint the same colour; levels 0 and 1 share a colour but differ in
     * background.
     */
    private void updateColor() {
        if (alarmDetailTitle != null && alarmDetailHint != null && alarmDetailLayout != null) {
            int color;
            switch (mRiskLevel) {
                case 1:
                    color = COLOR_LEVEL_1;
                    alarmDetailLayout.setBackgroundResource(R.drawable.bg_round_alarm_level_1);
                    break;
                case 2:
                    color = COLOR_LEVEL_2;
                    alarmDetailLayout.setBackgroundResource(R.drawable.bg_round_alarm_level_2);
                    break;
                case 3:
                    color = COLOR_LEVEL_3;
                    alarmDetailLayout.setBackgroundResource(R.drawable.bg_round_alarm_level_3);
                    break;
                case 4:
                    color = COLOR_LEVEL_4;
                    alarmDetailLayout.setBackgroundResource(R.drawable.bg_round_alarm_level_4);
                    break;
                case 5:
                    color = COLOR_LEVEL_5;
                    alarmDetailLayout.setBackgroundResource(R.drawable.bg_round_alarm_level_5);
                    break;
                default:
                    color = COLOR_LEVEL_0;
                    alarmDetailLayout.setBackgroundResource(R.drawable.bg_round_write);
                    break;
            }
            alarmDetailTitle.setTextColor(color);
            alarmDetailHint.setTextColor(color);
            if (mOnLevelChangeListener != null) {
                mOnLevelChangeListener.onColorChange(color);
            }
        }
    }

    /**
     * Clears the list, level and flags, then calls updateRiskLevel, which returns at once because
     * the list is now empty.
     */
    public void removeAll() {
        mAlarms.clear();
        mRiskLevel = 0;
        for (int i = 0; i < mRiskReason.length; i++) {
            mRiskReason[i] = false;
        }
        updateRiskLevel();
    }

    /**
     * 给定一个新的列表数据，替换UI显示
     *
     * @param alarms
     */
    public void update(List<AlarmBean> alarms) {
        // A null list is ignored. Otherwise the flags are cleared so that only the new list sets
        // them, a closed card is opened, and everything is refreshed.
        if (alarms != null) {
            mAlarms = alarms;
            // The new list alone sets the flags.
            Arrays.fill(mRiskReason, false);
            if (!isOpen) {
                openView();
            }
            updateUI();
        }
    }

    /**
     * 添加一个新的数据项，并且替换UI显示
     *
     * @param alarm
     */
    public void addItem(AlarmBean alarm) {
        // Flags are not cleared here; updateRiskReasons rescans the whole list anyway, so the
        // flags still end up as the union of all listed types.
        if (alarm != null) {
            mAlarms.add(alarm);
            if (!isOpen) {
                openView();
            }
            updateUI();
        }
    }


    /**
     * 更新此布局内所有UI
     */
    public void updateUI() {
        // Risk level and its callbacks come before the two position lookups.
        updateRiskLevel();
        updateCurrentLocation();
        updateStopLocation();
    }

    private void updateStopLocation() {
        // Without a device status the line is left unchanged. A missing park location shows the
        // error text, and a latitude or longitude of exactly 0 counts as no fix and shows the
        // exception text.
        if (alarmDetailLocationStop != null && AsynDataHelper.getDeviceStatus() != null) {
            LocationBean locationBean = AsynDataHelper.getDeviceStatus().getParkLocation();
            if (locationBean != null) {
                if (locationBean.getLatitude() != 0 && locationBean.getLongitude() != 0) {
                    // The lookup converts the GPS coordinates itself, and is given the target
                    // view and a label string.
                    geocoderSearchUtil.search(locationBean.getLatitude(), locationBean.getLongitude(), alarmDetailLocationStop, getContext().getString(R.string.detail_alarm_location_stop));
                } else {
                    alarmDetailLocationStop.setText(R.string.detail_alarm_location_stop_exception);
                }
            } else {
                alarmDetailLocationStop.setText(R.string.detail_alarm_location_stop_error);
            }
        }
    }

    private void updateCurrentLocation() {
        if (alarmDetailLocationCurrent != null) {
            // A latitude or longitude of exactly 0 is treated as unknown and shows the error text
            // instead of starting a lookup.
            double latitude = AsynDataHelper.getDeviceMessage().getLatitude();
            double longitude = AsynDataHelper.getDeviceMessage().getLongitude();
            if (latitude != 0 && longitude != 0) {
                geocoderSearchUtil.search(latitude, longitude, alarmDetailLocationCurrent, getContext().getString(R.string.detail_alarm_location_current));
            } else {
                alarmDetailLocationCurrent.setText(R.string.detail_alarm_location_current_error);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed; while the view is disabled or animating the event is dropped,
        // so a drag cannot fight a running animation.
        if (!isEnabled() || isMoving) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOpen) {
                }
                lastTouchX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // event.getX is relative to the view, which moves with each setX, so adding this
                // offset keeps the touched point under the finger.
                int dx = (int) event.getX() - lastTouchX;
                setX(getX() + dx);
                break;
            case MotionEvent.ACTION_UP:
                dx = (int) event.getRawX() - lastTouchX;
                // A release with dx under defaultCondition counts as a tap. The card is animated
                // back to its resting place; then an open card reports a click and a closed card
                // opens.
                if (Math.abs(dx) < defaultCondition) {
                    cancelMove();
                    if (isOpen) {
                        if (onClickListener != null) {
                            onClickListener.onClick(this);
                        }
                    } else {
                        openView();
                    }
                    break;
                }
                // An open view closes only when dragged left past -condition (x < -108 on 1080). A
                // closed one opens once dragged right past closeX + condition.
                if (isOpen) {
                    if (getX() < defaultLeft - defaultCondition) {
                        closeView();
                    } else {
                        // A drag that stays short of the threshold snaps back to the state the
                        // card started in.
                        openView();
                    }
                } else {
                    if (getX() > defaultCloseX + defaultCondition) {
                        openView();
                    } else {
                        closeView();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 手指拖动开启前，的准备，我们不能直接再手指移动时调用开启动画，因为这样整个动画过程是动态的
     */
    private void prepareOpenMove() {
        // Animates from the current X to defaultPrepearX with no overshoot and leaves isOpen
        // unchanged.
        currentAnimator = moveX(new TheAnimitionListener(), getX(), defaultPrepearX);
    }

    /**
     * Keyframes current X, 0, condition, 0 give a small overshoot to the right before settling;
     * with W 1080 the card runs to 0, out to 108 and back to 0. isOpen becomes true only when the
     * animation ends.
     */
    private void openView() {
        currentAnimator = moveX(new TheAnimitionListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isOpen = true;
            }
        }, getX(), defaultLeft, defaultCondition, defaultLeft);
    }

    /**
     * Mirror of openView. On a 1080 px screen the card goes to -972, past it to -1080, and back to
     * -972, and isOpen becomes false at the end.
     */
    private void closeView() {
        currentAnimator = moveX(new TheAnimitionListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isOpen = false;
            }
        }, getX(), defaultCloseX, defaultCloseX - defaultCondition, defaultCloseX);
    }

    /**
     * Stops any running animator, then runs the open or close animation again for the current
     * state, so the card returns to its resting X.
     */
    private void cancelMove() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        if (isOpen) {
            openView();
        } else {
            closeView();
        }
    }

    //这里做一个封装
    private ValueAnimator moveX(MyAnimitionListener listener, float... values) {
        // The float values are keyframes spread over the 300 ms, with one decelerating curve
        // across the whole run, and each frame sets X directly. The optional listener is added
        // before start so it receives onAnimationStart.
        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setFloatValues(values);
        animator.setDuration(animitionDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setX(value);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }

    /**
     * Keeps isMoving true from start until end or cancel; the subclasses in openView and closeView
     * call super, so this still happens for them.
     */
    private class TheAnimitionListener extends MyAnimitionListener {

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            isMoving = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            isMoving = false;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            isMoving = true;
        }
    }

    /**
     * Keeps the listener in this class instead of passing it to View, so clicks come only from the
     * tap branch of onTouchEvent, and only while the card is open.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        onClickListener = l;
    }

    private View.OnClickListener onClickListener;


    /**
     * Callbacks for each non-empty refresh, in this order: onLevelChange with the old and new
     * level (0 to 5), then onTitleChange with the level text, then onColorChange with the colour
     * int.
     */
    public interface OnLevelChangeListener {
        void onLevelChange(int old, int curr);

        void onColorChange(int color);

        void onTitleChange(String title);
    }

    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        mOnLevelChangeListener = listener;
    }
}
