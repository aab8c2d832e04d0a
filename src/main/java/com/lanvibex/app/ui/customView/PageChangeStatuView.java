/*
 * Draws a two-item page indicator. The view inflates its layout and binds the two item views.
 * setCheck then gives the chosen item the check color and the other item the uncheck color. Any
 * index other than 0 or 1 leaves both items unchecked.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.app.R;

public class PageChangeStatuView extends FrameLayout {
    @BindView(R.id.page_change_item_1)
    View pageChangeItem1;
    @BindView(R.id.page_change_item_2)
    View pageChangeItem2;
    /**
     * These are color resource ids passed to setBackgroundResource, so each item's background
     * becomes a flat color.
     */
    private int colorCheck = R.color.base_blue;
    private int colorUnCheck = R.color.base_line;

    public PageChangeStatuView(@NonNull Context context) {
        super(context);
        init();
    }

    public PageChangeStatuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageChangeStatuView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_page_change_statu, this, true);
        ButterKnife.bind(this);
    }

    private void changePageItem(View item, boolean isCheck) {
        item.setBackgroundResource(isCheck ? colorCheck : colorUnCheck);
    }


    /**
     * For example, setCheck(1) gives item 2 the check color and item 1 the uncheck color;
     * setCheck(-1) or setCheck(2) unchecks both.
     */
    public void setCheck(int index) {
        switch (index) {
            case 0: {
                changePageItem(pageChangeItem1, true);
                changePageItem(pageChangeItem2, false);
                break;
            }
            case 1: {
                changePageItem(pageChangeItem1, false);
                changePageItem(pageChangeItem2, true);
                break;
            }
            default:
                changePageItem(pageChangeItem1, false);
                changePageItem(pageChangeItem2, false);
                break;
        }
    }
}
