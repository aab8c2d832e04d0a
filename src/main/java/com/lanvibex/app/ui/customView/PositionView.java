/*
 * Renders map markers as bitmaps from one shared layout. Every factory method inflates a fresh
 * copy of that layout through getLayout, which shows one of five marker sub-layouts for the given
 * status and hides the rest. The method then fills in the image, size or label and hands the tree
 * to convertViewToBitmap. The view is never attached to a window, so the bitmap size comes from
 * measuring the content with no limits. No state is kept between calls; each call builds and draws
 * its own view.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvibex.app.R;

/**
 * Function: 地图位置标记，生成图标或圆形标记的 Bitmap
 */
public class PositionView {
    /**
     * Status codes for getLayout; each one selects the single sub-layout to show.
     */
    public static final int STATUS_ICO = 1;
    public static final int STATUS_ROUND = 2;
    public static final int STATIS_MIN_ROUND = 3;
    public static final int STATIS_ICO_TOP = 4;
    public static final int STATIS_ICO_TEXT = 5;

    /**
     * widthDemen and heightDemen are dimension resource ids, converted to whole pixels with
     * getDimensionPixelSize before sizing the image view.
     */
    public static Bitmap from(Context context, int drawableResouce, int widthDemen, int heightDemen) {
        View layout = getLayout(context, STATUS_ICO);
        ImageView imageView = (ImageView) layout.findViewById(R.id.map_position_image_view);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = context.getResources().getDimensionPixelSize(heightDemen);
        params.width = context.getResources().getDimensionPixelSize(widthDemen);
        imageView.setLayoutParams(params);
        imageView.setImageResource(drawableResouce);
        return convertViewToBitmap(layout);
    }

    public static Bitmap fromView(Context context, int drawableResouce, int widthDemen, int heightDemen, int orderNum) {
        View layout = getLayout(context, STATIS_ICO_TEXT);
        ImageView imageView = (ImageView) layout.findViewById(R.id.map_service_site_view);
        TextView textView = (TextView) layout.findViewById(R.id.map_service_site_textview);
        // Concatenating with an empty string turns the number into text, so 12 becomes "12".
        // Passing the int directly would make setText read it as a string resource id.
        textView.setText("" + orderNum);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = context.getResources().getDimensionPixelSize(heightDemen);
        params.width = context.getResources().getDimensionPixelSize(widthDemen);
        imageView.setLayoutParams(params);
        imageView.setImageResource(drawableResouce);
        return convertViewToBitmap(layout);
    }

    public static Bitmap topFrom(Context context, int drawableResouce, int widthDemen, int heightDemen) {
        View layout = getLayout(context, STATIS_ICO_TOP);
        ImageView imageView = (ImageView) layout.findViewById(R.id.map_position_image_top_view);
        // Here the size goes on the enclosing top layout rather than on the image view.
        View parentlayout = layout.findViewById(R.id.map_position_top_view_layout);
        ViewGroup.LayoutParams params = parentlayout.getLayoutParams();
        // The height is twice the dimension while the width is used as is; for example, a 24 px
        // value gives a 48 px tall layout.
        params.height = context.getResources().getDimensionPixelSize(heightDemen) * 2;
        params.width = context.getResources().getDimensionPixelSize(widthDemen);
        parentlayout.setLayoutParams(params);
        imageView.setImageResource(drawableResouce);
        return convertViewToBitmap(layout);
    }

    /**
     * Works like the round overload of from but shows the smaller round sub-layout. colorResouce
     * becomes the RoundImageView's image and sign its label.
     */
    public static Bitmap minfrom(Context context, int colorResouce, String sign) {
        View layout = getLayout(context, STATIS_MIN_ROUND);
        RoundImageView imageView = (RoundImageView) layout.findViewById(R.id.map_position_min_image);
        TextView textView = (TextView) layout.findViewById(R.id.map_position_min_text);
        textView.setText(sign);
        imageView.setImageResource(colorResouce);
        return convertViewToBitmap(layout);
    }

    public static Bitmap from(Context context, int colorResouce, String sign) {
        View layout = getLayout(context, STATUS_ROUND);
        RoundImageView imageView = (RoundImageView) layout.findViewById(R.id.map_position_image);
        TextView textView = (TextView) layout.findViewById(R.id.map_position_text);
        textView.setText(sign);
        imageView.setImageResource(colorResouce);
        return convertViewToBitmap(layout);
    }

    /**
     * Each call inflates a new tree with no parent, so markers never share views. All five lookups
     * must find their views, or the setVisibility calls below fail on null. A status outside the
     * five constants matches no case and leaves every sub-layout at the visibility the layout file
     * gives it.
     */
    public static View getLayout(Context context, int status) {
        View layout = View.inflate(context, R.layout.layout_map_position_view, null);
        View roundLayout = layout.findViewById(R.id.map_position_round_layout);
        View minRoundLayout = layout.findViewById(R.id.map_position_min_round_layout);
        View icoLayout = layout.findViewById(R.id.map_position_view_layout);
        View icoTopLayout = layout.findViewById(R.id.map_position_top_view_layout);
        View icoTextLayout = layout.findViewById(R.id.map_service_site_layout);
        switch (status) {
            case STATUS_ICO: {
                roundLayout.setVisibility(View.GONE);
                minRoundLayout.setVisibility(View.GONE);
                icoLayout.setVisibility(View.VISIBLE);
                icoTopLayout.setVisibility(View.GONE);
                icoTextLayout.setVisibility(View.GONE);
                break;
            }
            case STATUS_ROUND: {
                roundLayout.setVisibility(View.VISIBLE);
                minRoundLayout.setVisibility(View.GONE);
                icoLayout.setVisibility(View.GONE);
                icoTopLayout.setVisibility(View.GONE);
                icoTextLayout.setVisibility(View.GONE);
                break;
            }
            case STATIS_MIN_ROUND: {
                roundLayout.setVisibility(View.GONE);
                minRoundLayout.setVisibility(View.VISIBLE);
                icoLayout.setVisibility(View.GONE);
                icoTopLayout.setVisibility(View.GONE);
                icoTextLayout.setVisibility(View.GONE);
                break;
            }
            case STATIS_ICO_TOP: {
                roundLayout.setVisibility(View.GONE);
                minRoundLayout.setVisibility(View.GONE);
                icoLayout.setVisibility(View.GONE);
                icoTopLayout.setVisibility(View.VISIBLE);
                icoTextLayout.setVisibility(View.GONE);
                break;
            }
            case STATIS_ICO_TEXT: {
                roundLayout.setVisibility(View.GONE);
                minRoundLayout.setVisibility(View.GONE);
                icoLayout.setVisibility(View.GONE);
                icoTopLayout.setVisibility(View.GONE);
                icoTextLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
        return layout;
    }

    public static Bitmap convertViewToBitmap(View view) {
        // An UNSPECIFIED spec of size 0 lets the detached view choose its own size, which it needs
        // before it can be laid out and drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The returned bitmap is the view's own drawing cache, built at the measured size.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
