// Stand-in for ScrollLayout's com.yinglan.scrolllayout.content.ContentListView: the list inside a
// ScrollLayout panel. It is a plain ListView; ScrollLayout looks for it to decide whether a
// vertical drag scrolls the list or moves the panel.
package com.yinglan.scrolllayout.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ContentListView extends ListView {

    public ContentListView(Context context) {
        super(context);
    }

    public ContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
