/*
 * A settings-menu row that inflates an icon, a title, a red dot and a clickable inner layout into
 * itself, then sets the icon, title and icon size from XML attributes. Taps on the inner layout go
 * to a single OnSettingItemClickListener. The red dot is shown or hidden through the
 * RedpointManager.RedpointParent callbacks. Every constructor runs init, so the bound views exist
 * before any setter is called.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.app.R;
import com.lanvibex.app.helper.RedpointManager;
import com.lanvibex.app.util.AppTool;

/**
 * 设置页面的菜单选择行
 */
public class MenuSettingItem extends FrameLayout implements RedpointManager.RedpointParent {


    @BindView(R.id.setting_item_ico)
    ImageView settingItemIco;
    @BindView(R.id.setting_item_name)
    TextView settingItemName;
    @BindView(R.id.menu_item_layout)
    RelativeLayout menuItemLayout;
    @BindView(R.id.setting_item_red)
    ImageView settingItemRed;

    public MenuSettingItem(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public MenuSettingItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }


    public MenuSettingItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attaches the layout to this view so that ButterKnife.bind on the next line can find the
        // four views inside it; binding first would find none of them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_item, this, true);
        ButterKnife.bind(this);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MenuSettingItem,
                defStyleAttr, 0);
        if (a != null) {
            // Styleable indices: 0 is the icon resource, 1 is an integer size offset in dp, and 2
            // is the title text.
            int icoId = a.getResourceId(0, -1);
            settingItemIco.setImageResource(icoId);
            settingItemName.setText(a.getString(2));

            // The offset is converted from dp to pixels and added to both the laid-out width and
            // height, so 0 keeps the layout's icon size and a negative value shrinks it.
            int offsize = a.getInt(1, 0);
            ViewGroup.LayoutParams params = settingItemIco.getLayoutParams();
            params.width += AppTool.dip2px(getContext(), offsize);
            params.height += AppTool.dip2px(getContext(), offsize);
            settingItemIco.setLayoutParams(params);
            a.recycle();
        }
        // The listener sits on the inner layout, but the callback receives this whole item, so
        // callers can tell which row was tapped; with no listener set, a tap does nothing.
        menuItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onSettingItemClick(MenuSettingItem.this);
            }
        });
    }


    private MenuSettingItem.OnSettingItemClickListener onItemClickListener;

    public void setOnSettingItemClickListener(MenuSettingItem.OnSettingItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 为item设置标题
     *
     * @param resid
     */
    public void setSettingItemName(int resid) {
        settingItemName.setText(getResources().getString(resid));
    }

    @Override
    public void showPoint() {
        settingItemRed.setVisibility(VISIBLE);
    }

    @Override
    public void hindPoint() {
        // GONE also frees the dot's space in the row, which INVISIBLE would not.
        settingItemRed.setVisibility(GONE);
    }

    public interface OnSettingItemClickListener {
        void onSettingItemClick(View v);
    }
}
