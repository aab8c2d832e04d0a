/*
 * Help center screen holding four lists of questions, one per category. onCreate binds the views
 * and gives each list its own HelpAdapter, with this activity as the click listener. Every
 * onResume sends four requests, one per category number, and each success pushes the returned
 * problems into the matching adapter. Tapping a question opens a push-help screen for one
 * particular title, and a detail screen with the whole item otherwise.
 */
package com.lanvibex.app.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.AppConstant;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.HelpBean;
import com.lanvibex.app.bean.HelpItemBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.ui.adapter.HelpAdapter;
import com.lanvibex.app.ui.customView.AllShowListView;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.JumpUtil;

public class HelpActivity extends SwipeBackActivity implements HelpAdapter.OnItemClickListener {

    @BindView(R.id.help_normal_problem)
    AllShowListView helpNormalProblem;
    @BindView(R.id.help_install_problem)
    AllShowListView helpInstallProblem;
    @BindView(R.id.help_app_problem)
    AllShowListView helpAppProblem;
    @BindView(R.id.help_message)
    AllShowListView helpMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        // The flags need API 16. helpLayout is already bound here even though its field is
        // declared further down.
        if (Build.VERSION.SDK_INT >= 16)
            helpLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        withBackTitleText.setText(getResources().getString(R.string.setting_help));
        initList();
    }

    /**
     * One adapter per list; they are created once in initList and refilled on every resume.
     */
    private HelpAdapter normalAdapter, installAdapter, appAdapter, messageAdapter;

    private void initList() {
        normalAdapter = new HelpAdapter(this);
        appAdapter = new HelpAdapter(this);
        installAdapter = new HelpAdapter(this);
        messageAdapter = new HelpAdapter(this);
        helpNormalProblem.setAdapter(normalAdapter);//普通问题
        helpAppProblem.setAdapter(appAdapter);//app问题
        helpInstallProblem.setAdapter(installAdapter);//安装问题
        helpMessage.setAdapter(messageAdapter);//信息问题
        // All four adapters report clicks to onItemClick, so the handler sees only the item, not
        // which list it came from.
        normalAdapter.setOnItemClickListener(this);
        installAdapter.setOnItemClickListener(this);
        appAdapter.setOnItemClickListener(this);
        messageAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each call is enqueued and returns at once, so responses may arrive in any order; each
        // writes only to its own adapter. Running them on every resume refreshes the lists after
        // returning from another screen.
        requestNormal();
        requestInstall();
        requestApp();
        requestmessage();
    }

    private void requestNormal() {//请求常见问题
        // The category number picks the list: 1 fills install, 2 fills app, 3 fills common
        // problems and 4 fills messages.
        mApi.commontProblem(3, AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<HelpBean>>() {
            @Override
            public void onFailure(String message, Result<HelpBean> result) {
            }

            @Override
            public void onSuccess(String message, Result<HelpBean> result) {
                // The null check skips the update once the views have been unbound, for example
                // when the response arrives after the activity is gone.
                if (null != helpNormalProblem)
                    normalAdapter.update(result.getData().getCommontProblem());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private void requestInstall() {//安装问题
        mApi.commontProblem(1, AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<HelpBean>>() {
            @Override
            public void onFailure(String message, Result<HelpBean> result) {
            }

            @Override
            public void onSuccess(String message, Result<HelpBean> result) {
                if (null != helpInstallProblem)
                    installAdapter.update(result.getData().getCommontProblem());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private void requestApp() {//app问题
        mApi.commontProblem(2, AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<HelpBean>>() {
            @Override
            public void onFailure(String message, Result<HelpBean> result) {
            }

            @Override
            public void onSuccess(String message, Result<HelpBean> result) {
                if (null != helpAppProblem)
                    appAdapter.update(result.getData().getCommontProblem());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private void requestmessage() {//信息问题
        mApi.commontProblem(4, AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<HelpBean>>() {
            @Override
            public void onFailure(String message, Result<HelpBean> result) {
            }

            @Override
            public void onSuccess(String message, Result<HelpBean> result) {
                if (null != helpMessage)
                    messageAdapter.update(result.getData().getCommontProblem());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @BindView(R.id.help_layout)
    LinearLayout helpLayout;
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;

    @OnClick({R.id.back_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();//返回
                break;
        }
    }


    @Override
    public void onItemClick(HelpItemBean helpItemBean) {
        Bundle bound = new Bundle();
        bound.putSerializable(AppConstant.Constant.BOUND_HELP, helpItemBean);
        // Matching is by the localized title text. A question whose title equals that string
        // resource goes to PushHelpActivity with no extras; any other goes to HelpDetailActivity
        // carrying the item under BOUND_HELP. The title must not be null.
        if (helpItemBean.getTitle().equals(messagesNotReceivedOrDelayed))
            JumpUtil.toOtherActivity(mActivity, PushHelpActivity.class);
        else
            JumpUtil.toOtherActivityWithParams(mActivity, HelpDetailActivity.class, bound);
    }

    /**
     * Filled from a string resource when the view binding runs, so it is ready before any click
     * arrives.
     */
    @BindString(R.string.help_messages_not_received_or_delayed)
    public  String messagesNotReceivedOrDelayed;

}
