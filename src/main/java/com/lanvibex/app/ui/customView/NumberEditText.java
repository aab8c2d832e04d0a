/*
 * A four-box decimal entry in which boxes one to four hold the tens, units, tenths and hundredths
 * digits of a value below 100 when each box has one digit. A watcher on each box moves focus
 * forward once an empty box gets a digit, and back once a box is emptied. When a box gains focus,
 * the cursor moves to the end and the soft keyboard opens. setNumber only stores a value; the
 * boxes are filled from it when setVisibility(VISIBLE) is called, and getNumber reads them back.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.app.R;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.KeyBoardUtil;

@Deprecated
public class NumberEditText extends FrameLayout implements View.OnFocusChangeListener{



    @BindView(R.id.number_text_edit_1)
    EditText numberTextEdit1;
    @BindView(R.id.number_text_edit_2)
    EditText numberTextEdit2;
    @BindView(R.id.number_text_edit_3)
    EditText numberTextEdit3;
    @BindView(R.id.number_text_edit_4)
    EditText numberTextEdit4;

    private double number;

    public NumberEditText(@NonNull Context context) {
        super(context);
        init();
    }

    public NumberEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberEditText(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_number_text, this, true);
        ButterKnife.bind(this);
        initWatcher();
    }

    private void initWatcher(){
        numberTextEdit1.addTextChangedListener( new MyWatcher(null,numberTextEdit1,numberTextEdit2));
        numberTextEdit2.addTextChangedListener( new MyWatcher(numberTextEdit1,numberTextEdit2,numberTextEdit3));
        numberTextEdit3.addTextChangedListener( new MyWatcher(numberTextEdit2,numberTextEdit3,numberTextEdit4));
        numberTextEdit4.addTextChangedListener( new MyWatcher(numberTextEdit3,numberTextEdit4,null));

        // Every box starts unfocused; setVisibility later picks which one gets focus.
        numberTextEdit1.clearFocus();
        numberTextEdit2.clearFocus();
        numberTextEdit3.clearFocus();
        numberTextEdit4.clearFocus();

        numberTextEdit1.setOnFocusChangeListener(this);
        numberTextEdit2.setOnFocusChangeListener(this);
        numberTextEdit3.setOnFocusChangeListener(this);
        numberTextEdit4.setOnFocusChangeListener(this);


    }

    public double getNumber(){
        String text1 = numberTextEdit1.getText().toString();
        String text2 = numberTextEdit2.getText().toString();
        String text3 = numberTextEdit3.getText().toString();
        String text4 = numberTextEdit4.getText().toString();
        // Any empty box makes the whole value 0, so a partly filled entry reads as nothing.
        if (AppTool.isEmpty(text1)||AppTool.isEmpty(text2)||AppTool.isEmpty(text3)||AppTool.isEmpty(text4)){

            number = 0;
        }else {

            // Each box is weighted by its place: boxes holding 1, 2, 3, 4 give 10 + 2 + 0.3 + 0.04
            // = 12.34.
            number = Double.parseDouble(text1)*10 + Double.parseDouble(text2) + Double.parseDouble(text3)*0.1
            + Double.parseDouble(text4)*0.01;
        }
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == View.VISIBLE){
            // A stored 0 leaves the boxes as they are and puts focus on the first box; a non-zero
            // value fills them and ends with focus on the last box.
            if (number!=0) {
                // The cast binds before the division. 12.34 splits into 1, 2, 3, 4; a value of 100
                // or more puts several digits in the first box. The hundredths are rounded, since
                // 40.3 scales to just below 4030.
                numberTextEdit1.setText(""+ (int)number / 10);
                numberTextEdit2.setText("" +(int)(number) % 10 );
                numberTextEdit3.setText("" +(int)(number * 10) % 10);
                numberTextEdit4.setText("" + Math.round(number * 100) % 10);

                numberTextEdit4.requestFocus();
            }else{
                numberTextEdit1.requestFocus();

            }

        }

    }



    /**
     * Watches one box and holds its neighbours; the first box has no previous and the last has no
     * next, so focus never leaves the four.
     */
    private class MyWatcher implements TextWatcher {

      private  EditText edit1,edit2,edit3;

      private int beforeCount;

        public MyWatcher(EditText previousEdit, EditText currentEdit, EditText nextEdit) {
            edit1 = previousEdit;
            edit2 = currentEdit;
            edit3 = nextEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            // Records the box's length before the edit, so onTextChanged can tell a first digit
            // from a deletion.
            if (edit2.getText()==null||edit2.getText().length()==0)
                beforeCount = 0;
            else beforeCount = edit2.getText().length();

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Typing 5 into an empty box 2 moves focus to box 3, and deleting the only digit in
            // box 3 moves it back to box 2. An edit that leaves a non-empty box still non-empty
            // moves nothing.
            if (beforeCount == 0) {

                if (edit3!=null) {

                    if (edit2.getText().length()>0) {
                        edit2.clearFocus();
                        edit3.requestFocus();
                    }

                }
            } else {

                if (edit1!=null){

                    if (edit2.getText().length() == 0){
                        edit2.clearFocus();
                        edit1.requestFocus();
                    }

                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus){


                // The cast holds because this listener is registered only on the four EditText
                // boxes.
                EditText editText = (EditText) v;
                if (editText.getText()!=null)
                    editText.setSelection(editText.getText().length());

            KeyBoardUtil.openSoftKeyboard(editText);
        }
    }



}
