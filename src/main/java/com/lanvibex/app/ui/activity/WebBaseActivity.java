/*
 * Hosts a WebView under a title bar. onCreate inflates the layout, binds the views and configures
 * the WebView, so subclasses may call setWebTitle and setWebUrl only after super.onCreate. Page
 * start shows the progress bar and the chrome client feeds it percentages. Page finish goes
 * through onPageLoadFinished, which hides the bar, so subclasses that override it should call
 * super.
 */
package com.lanvibex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.R;

/**
 * 网页页面的基类：标题栏、带进度条的 WebView。子类用 setWebTitle、setWebUrl 设置内容，
 * 页面加载完成后收到 onPageLoadFinished。
 */
public class WebBaseActivity extends SwipeBackActivity {

    private static final String JAVASCRIPT_SCHEME = "javascript:";

    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.web_layout)
    LinearLayout webLayout;
    @BindView(R.id.right_button_layout)
    FrameLayout rightButtonlayout;
    @BindView(R.id.right_button)
    TextView rightButton;
    @BindView(R.id.web_progress)
    ProgressBar webProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_base);
        // Binding must follow setContentView because it looks up views in the inflated layout;
        // every bound field is null before this line.
        ButterKnife.bind(this);
        initWebView();
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage apply to every subclass's pages, including javascript:
        // addresses passed to setWebUrl.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面内的链接仍在本页打开
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoadFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, so the bar fills only if its maximum is 100.
                webProgress.setProgress(newProgress);
            }
        });
    }

    public void setWebTitle(String title) {
        withBackTitleText.setText(title);
    }

    /**
     * 加载网址；javascript: 开头的在当前页面中执行
     */
    public void setWebUrl(String url) {
        // evaluateJavascript exists from API 19, so older devices send javascript: addresses to
        // loadUrl. For example, "javascript:f()" on API 19 and later evaluates "f()" in the
        // current page.
        if (url.startsWith(JAVASCRIPT_SCHEME) && Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(url.substring(JAVASCRIPT_SCHEME.length()), null);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 页面加载完成
     */
    protected void onPageLoadFinished(WebView view, String url) {
        webProgress.setVisibility(View.GONE);
    }

    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        finish();
    }
}
