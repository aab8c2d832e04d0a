/*
 * Builds a login input row from an icon, an EditText and an underline, drawn in one of three
 * looks: unfocused, focused or error. Styled attributes supply the hint, the length limit and the
 * three icons, and focus changes on the field call setCheck. The error look from setError(true)
 * overrides focus changes. Those changes are still kept in isChecked and reapplied when the error
 * is cleared.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvibex.app.R;

import java.io.Serializable;

public class LoginEditTextView extends LinearLayout implements Serializable {

    private ImageView mInputImage;
    private View mInputLine;
    private EditText mInputEdit;
    private LinearLayout mInputLayout;

    private int mUnfocusImageResource;
    private int mFocusImageResource;
    private int mErrorImageResource;

    private boolean isError;
    private boolean isChecked;

    public LoginEditTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LoginEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LoginEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_input, this, true);

        mInputImage = (ImageView) findViewById(R.id.input_image);
        mInputLine = findViewById(R.id.input_line);
        mInputEdit = (EditText) findViewById(R.id.input_edit);
        mInputLayout = (LinearLayout) findViewById(R.id.input_layout);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.LoginEditTextView, defStyleAttr, 0);

        if (typedArray != null) {

            // Attributes are read by index within the LoginEditTextView styleable: 2 for the hint,
            // 4, 1 and 0 for the unfocused, focused and error icons, and 3 for the length limit.
            String hint = typedArray.getString(2);
            if (hint != null && mInputEdit != null) {
                mInputEdit.setHint(hint);
            }

            if (mInputImage != null) {
                // getResourceId gives -1 when the attribute is absent.
                mUnfocusImageResource = typedArray.getResourceId(4, -1);
                mFocusImageResource = typedArray.getResourceId(1, -1);
                mErrorImageResource = typedArray.getResourceId(0, -1);

                mInputImage.setImageResource(mUnfocusImageResource);
            }

            if (mInputEdit != null) {
                // Typing stops at the styled length, which is 20 when none is set.
                mInputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(typedArray.getInteger(3, 20)) });
                mInputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // setCheck also requests or clears focus, so the look and the real focus
                        // stay in step.
                        setCheck(hasFocus);
                    }
                });
            }
            typedArray.recycle();
        }
    }

    public EditText getEditText() {
        return mInputEdit;
    }

    public void setCheck(boolean checked) {
        isChecked = checked;
        // In the error look nothing is redrawn, but isChecked still records the state for
        // setError(false).
        if(!isError) {
            if(checked) {
                mInputEdit.requestFocus();
                mInputLayout.setBackgroundResource(R.drawable.bg_input_focus);
                mInputLine.setBackgroundResource(R.color.base_blue);
                mInputImage.setImageResource(mFocusImageResource);
            } else {
                mInputEdit.clearFocus();
                mInputLayout.setBackgroundResource(R.drawable.bg_input_unfocus);
                mInputLine.setBackgroundResource(R.color.base_gray);
                mInputImage.setImageResource(mUnfocusImageResource);
            }
        }
    }

    public void setError(boolean error) {
        isError = error;
        if(error) {
            mInputLayout.setBackgroundResource(R.drawable.bg_input_error);
            mInputLine.setBackgroundResource(R.color.base_red);
            mInputImage.setImageResource(mErrorImageResource);
        } else {
            // Clearing the error redraws the focused or unfocused look from the last setCheck
            // state.
            setCheck(isChecked);
        }
    }
}
