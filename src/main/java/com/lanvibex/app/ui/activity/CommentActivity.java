/*
 * Lets the user type a message and send it to the customer-service endpoint. A click on submit
 * checks that the text is not empty, records an event, disables the button and enqueues the
 * request with the current ISO time and the inherited token. The callback clears the text on
 * success and re-enables the button when the call completes. The back row finishes the screen.
 */
package com.lanvibex.app.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.CustomEventsHelper;
import com.lanvibex.app.util.AppTool;

public class CommentActivity extends SwipeBackActivity {

    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;// 页面布局
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;// 标题
    @BindView(R.id.comment_edit)
    EditText commentEdit;// 留言内容
    @BindView(R.id.comment_submit)
    TextView commentSubmit;// 提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShadowVisible(false);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        // The layout flags need API 16, so older devices skip this and keep the default layout.
        if (Build.VERSION.SDK_INT >= 16)
            commentLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        withBackTitleText.setText(getResources().getString(R.string.setting_comment));
    }

    @OnClick({R.id.back_layout, R.id.comment_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.comment_submit:
                requestSubmit();// 提交操作
                break;
        }
    }

    private void requestSubmit() {// 提交操作
        // content stays null when the edit view is not bound, and that null then goes to the
        // emptiness check.
        String content = null;
        if (null != commentEdit)
            content = commentEdit.getText().toString();
        if (AppTool.isEmpty(content))
            MyApplication.talk(R.string.comment_submit_err_hint);
        else {// 非空
            CustomEventsHelper.buriedPoint("CommentSetting_Comment", "CommentActivity", "", "submit");
            // The button stays disabled while the request is in flight; onCompleted is the only
            // place that turns it back on.
            commentSubmit.setEnabled(false);// 防止点击过快
            String time = AppTool.getIsoNowTime();
            mApi.custService(content, time, token).enqueue(new ApiCallBack<Result>() {
                @Override
                public void onFailure(String message, Result data) {
                }

                @Override
                public void onSuccess(String message, Result data) {
                    MyApplication.talk(R.string.comment_submit_success_hint);
                    commentEdit.setText("");// 清除内容
                }

                @Override
                public void onCompleted() {
                    if (null != commentEdit)
                        commentSubmit.setEnabled(true);
                }
            });
        }
    }
}
