/*
 * Compound view that inflates layout_main_item into itself and binds its four child views. Each
 * constructor goes through init, so attributes are read the same way whether the view is built in
 * code or from XML. The icon, title and unit attributes are read once; after that, only updateText
 * and updateUnit change what is shown.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.content.res.TypedArray;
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

import com.lanvibex.app.R;

/**
 * 首页、行程详情中的一项数据：图标、标题、数值和单位。
 * 图标、标题和单位来自布局属性 mainItemIcon、mainItemTitle、mainItemUnit，数值由 updateText 更新。
 */
public class MainItem extends FrameLayout {

    @BindView(R.id.main_item_ico)
    ImageView mainItemIco;
    @BindView(R.id.main_item_title)
    TextView mainItemTitle;
    @BindView(R.id.main_item_show)
    TextView mainItemShow;
    @BindView(R.id.main_item_unit)
    TextView mainItemUnit;

    public MainItem(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public MainItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MainItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attaching to root makes this FrameLayout the parent of the inflated views, so
        // ButterKnife.bind(this) finds them as descendants.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_main_item, this, true);
        ButterKnife.bind(this);
        // With null attrs, as from the code-only constructor, the array still resolves to
        // defaults: the title and unit come back null and the icon is hidden.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MainItem, defStyleAttr, 0);
        // Zero means no icon resource was given.
        int icoId = a.getResourceId(R.styleable.MainItem_mainItemIcon, 0);
        // 没有图标时不占位置
        if (icoId != 0) {
            mainItemIco.setImageResource(icoId);
        } else {
            mainItemIco.setVisibility(GONE);
        }
        mainItemTitle.setText(a.getString(R.styleable.MainItem_mainItemTitle));
        mainItemUnit.setText(a.getString(R.styleable.MainItem_mainItemUnit));
        // The array must not be read after recycle, so every attribute is read above this line.
        a.recycle();
    }

    /**
     * 更新显示的数值
     */
    public void updateText(String text) {
        mainItemShow.setText(text);
    }

    /**
     * 更新单位
     */
    public void updateUnit(String unit) {
        mainItemUnit.setText(unit);
    }
}
