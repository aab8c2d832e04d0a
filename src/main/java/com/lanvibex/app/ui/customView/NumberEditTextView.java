/*
 * A four-digit entry shown as separate characters: one EditText holds the typed digits, and after
 * each change its first four characters are copied into four TextViews, with "_" for each position
 * not yet typed. The digits stand for a value in hundredths. setNumber writes a value as
 * left-padded digits, and getNumber reads them back by padding on the right and dividing by 100.
 * The text colour and size of the four boxes come from XML attributes.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.R;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.KeyBoardUtil;

public class NumberEditTextView extends FrameLayout implements TextWatcher{


    @BindView(R.id.number_editText_edit)
    EditText numberEditTextEdit;
    @BindView(R.id.number_editText_textview_1)
    TextView numberEditTextTextview1;
    @BindView(R.id.number_editText_textview_2)
    TextView numberEditTextTextview2;
    @BindView(R.id.number_editText_textview_3)
    TextView numberEditTextTextview3;
    @BindView(R.id.number_editText_textview_4)
    TextView numberEditTextTextview4;

    public NumberEditTextView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public NumberEditTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NumberEditTextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_number_text_view, this, true);
        ButterKnife.bind(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberEditTextView, defStyleAttr, 0);
        if (typedArray!=null){
            // Index 0 is a colour resource that defaults to black when absent; the same colour is
            // applied to all four boxes.
            int textColor = typedArray.getResourceId(0, android.R.color.black);
            numberEditTextTextview1.setTextColor(getResources().getColor(textColor));
            numberEditTextTextview2.setTextColor(getResources().getColor(textColor));
            numberEditTextTextview3.setTextColor(getResources().getColor(textColor));
            numberEditTextTextview4.setTextColor(getResources().getColor(textColor));

            // Index 1 is a dimension resource, and 0 means none was given, so the layout's sizes
            // stay. getDimension returns pixels, hence COMPLEX_UNIT_PX.
            int textSize = typedArray.getResourceId(1, 0);
            if (textSize!=0){
                numberEditTextTextview1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSize));
                numberEditTextTextview2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSize));
                numberEditTextTextview3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSize));
                numberEditTextTextview4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSize));
            }
            typedArray.recycle();
        }

        // Registering the view as its own watcher makes afterTextChanged refresh the four boxes on
        // every edit, including the setText in setNumber.
        numberEditTextEdit.addTextChangedListener(this);
    }


    /**
     * 打开键盘
     */
    public void showKeyboard(){
        // Focus comes first, then the cursor moves to the end, then the keyboard opens, so new
        // digits append after the existing ones.
        numberEditTextEdit.requestFocus();
        numberEditTextEdit.setSelection(numberEditTextEdit.length());
        KeyBoardUtil.openSoftKeyboard(numberEditTextEdit);
    }

    /**
     * ButterKnife routes taps on the EditText here, and the steps repeat those of showKeyboard.
     */
    @OnClick(R.id.number_editText_edit)
    public void onViewClicked() {
        numberEditTextEdit.requestFocus();
        numberEditTextEdit.setSelection(numberEditTextEdit.length());
        KeyBoardUtil.openSoftKeyboard(numberEditTextEdit);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each position shows its own digit once the text reaches it, so "12" makes the boxes read
        // 1, 2, _, _. Characters past the fourth are not shown.
        if (s!=null){
            int length = s.length();
            if (length > 0){
                numberEditTextTextview1.setText(s.charAt(0)+"");
            }else {
                numberEditTextTextview1.setText("_");
            }

            if (length > 1){
                numberEditTextTextview2.setText(s.charAt(1)+"");
            }else {
                numberEditTextTextview2.setText("_");
            }

            if (length > 2){
                numberEditTextTextview3.setText(s.charAt(2)+"");
            }else {
                numberEditTextTextview3.setText("_");
            }
            if (length > 3){
                numberEditTextTextview4.setText(s.charAt(3)+"");
            }else {
                numberEditTextTextview4.setText("_");
            }
        }

    }

    public void setNumber(double number) {
        // Scales to hundredths and pads zeros on the left. For example, 1.5 becomes 150 and then
        // "0150". Rounded, since 1.15 scales to just below 115; 12.349 gives "1235". Values of 100
        // or more yield more than four digits.
        String n = Math.round(number * 100)+"";
        if (n.length()<4){
            int addCount = 4 - n.length();
            for (int i = 0;i<addCount;i++){
                n = "0"+n;
            }
        }
        numberEditTextEdit.setText(n);
    }

    public double getNumber(){
        double number = 0;
        if (numberEditTextEdit.getText()!=null) {
            String str = numberEditTextEdit.getText().toString().trim();
            // Pads missing digits on the right, so "15" becomes "1500" and reads as 15.0, while
            // empty text reads as 0. Text of four or more characters is parsed as it stands.
            // setNumber pads on the left instead, so setNumber(0.15) writes "0015" while typing
            // only 15 reads as 15.0.
            int addCount = 4 - str.length();
            if (str.length()<4){
                for (int i = 0; i < addCount; i++) {
                    str = str + "0"; //不足四位数在后面添加0
                }
            }
            if (!AppTool.isEmpty(str))
                number = Double.parseDouble(str) / 100;
        }
        return number;
    }

}
