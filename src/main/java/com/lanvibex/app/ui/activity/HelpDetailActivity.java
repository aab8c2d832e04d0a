/*
 * Shows one help question and its answer, read from the intent extra stored under BOUND_HELP, the
 * key HelpActivity uses for the bundle it passes along. onCreate binds the views, sets the title
 * and calls initData; the back row closes the screen.
 */
package com.lanvibex.app.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.AppConstant;
import com.lanvibex.app.R;
import com.lanvibex.app.bean.HelpItemBean;

public class HelpDetailActivity extends SwipeBackActivity {

    @BindView(R.id.help_detail_title)
    TextView helpDetailTitle;
    @BindView(R.id.help_detail_content)
    TextView helpDetailContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= 16)
            helpDetailLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        withBackTitleText.setText(getResources().getString(R.string.setting_help));
        initData();
    }

    private void initData() {
        Intent mIntent = getIntent();
        HelpItemBean helpItemBean = (HelpItemBean) mIntent.getSerializableExtra(AppConstant.Constant.BOUND_HELP);
        // Without the extra, both text views keep whatever the layout gives them.
        if (helpItemBean != null) {
            helpDetailTitle.setText(helpItemBean.getTitle());
            // The answer is parsed as HTML and rendered as styled text, so markup in the content
            // is not shown literally.
            helpDetailContent.setText(Html.fromHtml(helpItemBean.getContent()));
        }
    }

    @BindView(R.id.help_detail_layout)
    LinearLayout helpDetailLayout;
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;


    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        finish();//返回
    }
}
