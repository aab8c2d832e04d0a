/*
 * Base for adapters that feed an attached ListOverView: subclasses supply the count, items and row
 * views, and the notify methods forward changes to the view's update, addItem and removeAll.
 */
package com.lanvibex.app.ui.adapter;

import android.view.View;

import com.lanvibex.app.ui.customView.ListOverView;

public abstract class ListOverViewAdapter<T> {

    private ListOverView overView;

    public abstract View getView(int pos, View convertView);

    public abstract void removeOne();

    public abstract int getCount();

    public abstract T getItem(int position);

    public abstract long getItemId(int position);

    public void setListOverView(ListOverView overView) {
        this.overView = overView;
    }

    /**
     * setListOverView must be called first, because every notify method dereferences overView.
     */
    public void notifyUpdate() {
        overView.update();
    }

    //插入新item到第一项
    public void notifyAddCard() {
        overView.addItem();
    }

    public void notifyRemoveAll() {
        overView.removeAll();
    }

}
