/*
 * Makes a row holding a CheckBox and a title, inflated from a layout, whose box flips whenever the
 * row is clicked.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvibex.app.R;

public class LoginCheckBox extends LinearLayout implements View.OnClickListener {

    private CheckBox checkBox;
    private TextView title;

    public LoginCheckBox(Context context) {
        super(context);
        init();
    }

    public LoginCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Attaching to this row lets the findViewById calls below reach the inflated views.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_check_box, this, true);

        checkBox = (CheckBox) findViewById(R.id.login_cb_checkbox);
        title = (TextView) findViewById(R.id.login_cb_title);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * Callers read or watch the checked state through the box itself.
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }
}
