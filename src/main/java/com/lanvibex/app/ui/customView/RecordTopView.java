/*
 * Makes a whole row act as a checkbox. The view inflates its layout, binds the CheckBox and
 * handles its own clicks by flipping the box's checked state. getCheckBox exposes the box so
 * callers can read it or listen for changes.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.app.R;

public class RecordTopView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.record_top_check)
    CheckBox recordTopCheck;

    public RecordTopView(Context context) {
        super(context);
        init();
    }

    public RecordTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_record_top, this, true);
        ButterKnife.bind(this);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Toggling through setChecked also fires any change listener a caller attached through
        // getCheckBox.
        recordTopCheck.setChecked(!recordTopCheck.isChecked());
    }

    public CheckBox getCheckBox() {
        return recordTopCheck;
    }
}
