/*
 * Base class for round menu buttons. Each constructor inflates the subclass's layout into this
 * FrameLayout, binds ButterKnife fields against it, runs the subclass's init, and then registers
 * itself as the click listener.
 */
package com.lanvibex.app.ui.customView.ballmenu;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * 地图底部菜单中的一个圆形按钮。子类给出布局 getLayoutResource，在 init 中初始化，
 * 在 onClick 中处理点击（先调用 super.onClick）。
 */
public abstract class BallView extends FrameLayout implements View.OnClickListener {

    public BallView(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public BallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public BallView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // getLayoutResource runs from the constructor, before subclass field initialisers run, so
        // it must return a value that does not depend on subclass fields.
        View view = LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        ButterKnife.bind(this, view);
        // init runs after binding, so bound views are already set inside it.
        init(context, attrs, defStyleAttr);
        // 整个按钮和布局的根视图都响应点击，根视图的背景因而显示按下状态
        setOnClickListener(this);
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(this);
        }
    }

    protected abstract void init(Context context, AttributeSet attrs, int defStyleAttr);

    protected abstract int getLayoutResource();

    @Override
    public void onClick(View view) {

    }
}
