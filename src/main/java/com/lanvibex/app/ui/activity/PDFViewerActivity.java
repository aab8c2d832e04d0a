/*
 * Shows a brand-specific PDF guide from the app's assets, with a line of text naming the phone
 * brand. onCreate binds the views, lays the content out full screen, fills the title and brand
 * text in initView, and then loads the PDF. The asset path and the brand name both come from the
 * lowercased Build.MANUFACTURER, matched against the same seven brands, so the PDF and the text
 * name the same brand.
 */
package com.lanvibex.app.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.lanvibex.app.R;

public class PDFViewerActivity extends BaseActivity implements OnRenderListener {
    @BindView(R.id.pdfView)
    PDFView pdfView;
    private String pdfFileName;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.with_back_title_text_layout)
    FrameLayout withBackTitleTextLayout;
    @BindView(R.id.mobile_phone_brands)
    TextView mobilePhoneBrands;
    /**
     * The two bound strings are joined around the brand name in initView, as description_1 + brand
     * + description_2.
     */
    @BindString(R.string.mobile_phone_brands_description_1)
    public String brandsescription_1;
    @BindString(R.string.mobile_phone_brands_description_2)
    public String brandsescription_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);
        ButterKnife.bind(this);
        View decorView = getWindow().getDecorView();
        // Lets the layout extend under the status bar while keeping the insets stable.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
        initView();
        displayFromAsset(manufacturer2path());
    }

    private void initView() {
        withBackTitleText.setText(R.string.permission_settings_description);
        mobilePhoneBrands.setText(brandsescription_1+manufacturer2zh()+brandsescription_2);
    }

    private void displayFromAsset(String assetFileName) {
        pdfFileName = assetFileName;
        // Opens at the first page with a scroll handle and a spacing of 10 between pages, then
        // zooms to 1.4 times with animation.
        pdfView.fromAsset(assetFileName)
                .defaultPage(0)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .load();
        pdfView.zoomWithAnimation(1.4f);//放大多少倍
    }

    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {

    }

    /**
     * Maps the lowercased manufacturer to an asset under push_pdf/. "Xiaomi" gives
     * "push_pdf/chebutou_push_xiaomi.pdf", and any maker outside the seven listed gives
     * "push_pdf/chebutou_push_all.pdf".
     */
    private String manufacturer2path() {
        String fileName = "push_pdf/";
        switch (Build.MANUFACTURER.toLowerCase()) {
            case "xiaomi":
                fileName += "chebutou_push_xiaomi.pdf";
                break;
            case "huawei":
                fileName += "chebutou_push_huawei.pdf";
                break;
            case "letv":
                fileName += "chebutou_push_letv.pdf";
                break;
            case "meizu":
                fileName += "chebutou_push_meizu.pdf";
                break;
            case "oppo":
                fileName += "chebutou_push_oppo.pdf";
                break;
            case "vivo":
                fileName += "chebutou_push_vivo.pdf";
                break;
            case "samsung":
                fileName += "chebutou_push_samsung.pdf";
                break;
            default:
                fileName += "chebutou_push_all.pdf";
                break;
        }
        return fileName;
    }

    /**
     * Returns a display name for the same seven brands as manufacturer2path. Any other maker is
     * returned as Build.MANUFACTURER in its original case, so "Sony" stays "Sony".
     */
    private String manufacturer2zh() {
        String brandName = "";
        switch (Build.MANUFACTURER.toLowerCase()) {
            case "xiaomi":
                brandName += "小米";
                break;
            case "huawei":
                brandName += "华为";
                break;
            case "letv":
                brandName += "乐视";
                break;
            case "meizu":
                brandName += "魅族";
                break;
            case "oppo":
                brandName += "Oppo";
                break;
            case "vivo":
                brandName += "Vivo";
                break;
            case "samsung":
                brandName += "三星";
                break;
            default:
                brandName += Build.MANUFACTURER;
                break;
        }
        return brandName;
    }
}
