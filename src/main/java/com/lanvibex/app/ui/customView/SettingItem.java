/*
 * A configurable settings row whose form comes from XML attributes: a plain row with or without an
 * icon and divider lines, a row with a switch, or a row with a seek bar and a value label. init
 * inflates and binds the children, reads the styleable attributes, and shows or hides parts by
 * mode. Listeners for the switch and the seek bar are accepted only in their matching mode. Row
 * clicks go to the click listener and, in switch mode, also toggle the switch. Seek bar moves
 * become a value offset by the minimum, shown through an optional adapter or with a unit suffix.
 * As a RedpointManager parent, the row also shows or hides a red dot.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.helper.RedpointManager;

public class SettingItem extends FrameLayout implements RedpointManager.RedpointParent, SeekBar.OnSeekBarChangeListener {
    /**
     * Matched against the int read at index 2 of the styleable array; any other value falls to the
     * default branch and leaves the inflated layout unchanged.
     */
    public static final int MODE_SINGLE = 1;    //显示图标
    public static final int MODE_NOICO = 2;     //不显示图标
    public static final int MODE_NOSINGLE = 3;  //不显示上下边线
    public static final int MODE_SWITCH = 4;    //带开关
    public static final int MODE_SEEKBAR = 5;   //带进度条

    /**
     * These equal View.VISIBLE and View.GONE. In seek bar mode, any other attribute value leaves
     * the top line as inflated.
     */
    public static final int TOPLINE_VISIBLE = 0;//显示上边线
    public static final int TOPLINE_GONE = 8;   //不显示上边线

    public static final int SEEKBAR_MAXVALUE = 100;
    public static final int SEEKBAR_MINVALUE = 0;

    private int currMode;
    private int seekbarMaxvalue;
    /**
     * Added to the raw bar progress to get the value that is shown and reported.
     */
    private int seekbarMinvalue;
    private int seekbarTopLineVisible;
    private String seekbarUnit;

    /**
     * The view returned by inflate with attachToRoot true, which is this row itself; it is passed
     * to the stop-tracking listener.
     */
    private View layout_setting_item_view;
    @BindView(R.id.setting_item_top)
    View settingItemTop;
    @BindView(R.id.setting_item_title)
    TextView settingItemTitle;
    @BindView(R.id.setting_item_ico)
    ImageView settingItemIco;
    @BindView(R.id.setting_item_bottom)
    View settingItemBottom;
    @BindView(R.id.setting_item_switch)
    Switch settingItemSwitch;
    @BindView(R.id.setting_item_red)
    ImageView settingItemRed;
    @BindView(R.id.wraper)
    FrameLayout wraper;
    @BindView(R.id.seekbar_wraper)
    FrameLayout seekbarWraper;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.meter_show)
    TextView meterShow;

    /**
     * Each listener is null until its setter runs, and every call site checks for null first.
     */
    private OnSettingItemClickListener onItemClickListener;
    private OnSettingItemCheckChangeListener onSettingItemCheckChangeListener;
    private OnStopTrackingTouchlistener onStopTrackingTouchlistener;

    private OnSeekbarProgressAdapter onSeekbarProgressAdapter;
    /**
     * The latest shown value, equal to the minimum plus the progress. It is kept for the
     * stop-tracking callback and the adapter, and stays 0 until the bar first moves.
     */
    private int seekbarProgress = 0;

    public SettingItem(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public SettingItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SettingItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        layout_setting_item_view = LayoutInflater.from(context).inflate(R.layout.layout_setting_item, this, true);
        ButterKnife.bind(this);

        // Attributes are read by index within R.styleable.SettingItem. When nothing is set, each
        // read falls back to its default: MODE_SINGLE, no title, unchecked, 100 and 0 for the
        // range, top line hidden, and no unit.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingItem, defStyleAttr, 0);
        if (typedArray != null) {
            currMode = typedArray.hasValue(2) ? typedArray.getInt(2, MODE_SINGLE) : MODE_SINGLE;
            String title = typedArray.getString(1);
            boolean checkStatu = typedArray.getBoolean(0, false);
            seekbarMaxvalue = typedArray.getInteger(3, SEEKBAR_MAXVALUE);
            seekbarMinvalue = typedArray.getInteger(4, SEEKBAR_MINVALUE);
            seekbarTopLineVisible = typedArray.getInteger(5, TOPLINE_GONE);
            seekbarUnit = typedArray.getString(6);

            if (settingItemTitle != null) {
                settingItemTitle.setText(title);
            }

            switch (currMode) {
                case MODE_SINGLE: {
                    settingItemTop.setVisibility(VISIBLE);
                    settingItemBottom.setVisibility(VISIBLE);
                    settingItemIco.setVisibility(VISIBLE);
                    settingItemSwitch.setVisibility(GONE);
                    break;
                }
                case MODE_NOICO: {
                    settingItemTop.setVisibility(VISIBLE);
                    settingItemBottom.setVisibility(VISIBLE);
                    settingItemIco.setVisibility(GONE);
                    settingItemSwitch.setVisibility(GONE);
                    break;
                }
                case MODE_NOSINGLE: {
                    settingItemTop.setVisibility(GONE);
                    settingItemBottom.setVisibility(GONE);
                    settingItemIco.setVisibility(VISIBLE);
                    settingItemSwitch.setVisibility(GONE);
                    break;
                }
                case MODE_SWITCH: {
                    settingItemTop.setVisibility(VISIBLE);
                    settingItemBottom.setVisibility(VISIBLE);
                    settingItemIco.setVisibility(GONE);
                    settingItemSwitch.setVisibility(VISIBLE);

                    // The initial state is applied before the listener is attached, so it reports
                    // no change to the owner.
                    settingItemSwitch.setChecked(checkStatu);

                    // The inner listener reads the field on each change, so a listener added later
                    // through setOnSettingItemCheckChangeListener is still reached.
                    settingItemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (onSettingItemCheckChangeListener != null) {
                                onSettingItemCheckChangeListener.onSettingItemCheckChange(SettingItem.this, isChecked);
                            }
                        }
                    });
                    break;
                }
                case MODE_SEEKBAR: {
                    // Seek bar mode swaps the normal row for the bar row. onProgressChanged turns
                    // raw progress into the shown value.
                    wraper.setVisibility(GONE);
                    seekbarWraper.setVisibility(VISIBLE);

                    seekbar.setMax(seekbarMaxvalue);
                    seekbar.setOnSeekBarChangeListener(this);

                    if (seekbarTopLineVisible == TOPLINE_VISIBLE) {
                        settingItemTop.setVisibility(VISIBLE);
                    } else if (seekbarTopLineVisible == TOPLINE_GONE) {
                        settingItemTop.setVisibility(GONE);
                    }
                    break;
                }

                default:
                    break;
            }

            // Recycled only after all reads are done, because a TypedArray cannot be used after
            // recycle.
            typedArray.recycle();
        }
    }

    public String getTitle() {
        // Returns null only when the title view was not bound.
        if (settingItemTitle != null) {
            return settingItemTitle.getText().toString();
        } else {
            return null;
        }
    }

    public void setTitle(String title) {
        if (settingItemTitle != null) {
            settingItemTitle.setText(title);
        }
    }

    public void setTitle(int title) {
        if (settingItemTitle != null) {
            settingItemTitle.setText(MyApplication.getResourcesString(title));
        }
    }

    /**
     * Progress is set relative to minValue: currValue 30 with minValue 10 puts the thumb at 20.
     * The label is then written from currValue, through the adapter if one is set, or else with
     * the unit appended.
     */
    public void setSeekbarStatus(int currValue, int minValue, String unit) {
        if (seekbar != null && meterShow != null) {
            seekbar.setProgress(currValue - minValue);

            if (onSeekbarProgressAdapter != null) {
                meterShow.setText(onSeekbarProgressAdapter.getShowText(currValue));
            } else {
                meterShow.setText(currValue + unit);
            }
        }
    }

    public void setOnSettingItemClickListener(OnSettingItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnSettingItemCheckChangeListener(OnSettingItemCheckChangeListener listener) {
        // Ignored outside switch mode, so no check-change listener is ever stored there.
        if (currMode == MODE_SWITCH) {
            onSettingItemCheckChangeListener = listener;
        }
    }

    public void setOnStopTrackingTouchlistener(OnStopTrackingTouchlistener listener) {
        // Ignored outside seek bar mode.
        if (currMode == MODE_SEEKBAR) {
            onStopTrackingTouchlistener = listener;
        }
    }

    @OnClick(R.id.setting_item_layout)
    public void onViewClicked() {
        if (onItemClickListener != null) {
            onItemClickListener.onSettingItemClick(this);
        }

        if (currMode == MODE_SWITCH) {
            settingItemSwitch.setChecked(!settingItemSwitch.isChecked());
        }
    }

    public void setChecked(boolean checked) {
        // Has no effect outside switch mode. Because the change listener is already attached, it
        // fires when the state changes.
        if (currMode == MODE_SWITCH) {
            settingItemSwitch.setChecked(checked);
        }
    }

    @Override
    public void showPoint() {
        settingItemRed.setVisibility(VISIBLE);
    }

    @Override
    public void hindPoint() {
        settingItemRed.setVisibility(GONE);
    }

    public interface OnSettingItemClickListener {
        void onSettingItemClick(View view);
    }

    public interface OnSettingItemCheckChangeListener {
        void onSettingItemCheckChange(View view, boolean isChecked);
    }

    public interface OnStopTrackingTouchlistener {
        void onStopTrackingTouch(View view, SeekBar seekBar, int currValue);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekbarProgress = seekbarMinvalue + progress;

        if (onSeekbarProgressAdapter != null) {
            meterShow.setText(onSeekbarProgressAdapter.getShowText(seekbarProgress));
        } else {
            meterShow.setText(seekbarProgress + seekbarUnit);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (onStopTrackingTouchlistener != null) {
            onStopTrackingTouchlistener.onStopTrackingTouch(layout_setting_item_view, seekBar, seekbarProgress);
        }
    }

    public interface OnSeekbarProgressAdapter {
        String getShowText(int currValue);
    }

    public void setOnSeekbarProgressAdapter(OnSeekbarProgressAdapter adapter) {
        // Refreshes the label right away from the stored value, so the new format shows before the
        // bar moves; passing null leaves the current text.
        onSeekbarProgressAdapter = adapter;

        if (onSeekbarProgressAdapter != null) {
            meterShow.setText(onSeekbarProgressAdapter.getShowText(seekbarProgress));
        }
    }
}
