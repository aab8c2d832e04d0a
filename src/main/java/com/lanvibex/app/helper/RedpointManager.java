/*
 * Keeps two static maps keyed by group id: one holds a list of weakly held views, the other the
 * group's last state. register adds a view and applies the stored state at once. notifyGroup and
 * cancelGroup record a new state, then push it to every view that is still alive.
 */
package com.lanvibex.app.helper;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 红点管理：同一组（例如 AppConstant.RedpointGroupId 的版本更新组 1001）的红点一起显示或隐藏。
 * 记住每组的状态，之后注册的视图立即按该状态显示。视图只被弱引用，页面关闭后自动移除。
 */
public class RedpointManager {

    /**
     * 显示红点的视图
     */
    public interface RedpointParent {
        void showPoint();

        void hindPoint();
    }

    private static final SparseArray<List<WeakReference<RedpointParent>>> mGroups = new SparseArray<>();
    private static final SparseBooleanArray mStates = new SparseBooleanArray();

    public static void register(RedpointParent parent, int group) {
        List<WeakReference<RedpointParent>> parents = mGroups.get(group);
        if (parents == null) {
            parents = new ArrayList<>();
            mGroups.put(group, parents);
        }
        // The same view registered twice is held twice and gets each update twice; nothing checks
        // for duplicates.
        parents.add(new WeakReference<>(parent));
        // SparseBooleanArray.get returns false for a group that was never set, so a view
        // registered first starts hidden.
        apply(parent, mStates.get(group));
    }

    /**
     * 显示 group 组的红点
     */
    public static void notifyGroup(int group) {
        setGroup(group, true);
    }

    /**
     * 隐藏 group 组的红点
     */
    public static void cancelGroup(int group) {
        setGroup(group, false);
    }

    private static void setGroup(int group, boolean show) {
        // The state is recorded before the null check, so a group with no views yet still
        // remembers it for later registrations.
        mStates.put(group, show);
        List<WeakReference<RedpointParent>> parents = mGroups.get(group);
        if (parents == null) {
            return;
        }
        Iterator<WeakReference<RedpointParent>> iterator = parents.iterator();
        while (iterator.hasNext()) {
            RedpointParent parent = iterator.next().get();
            // A view that has been garbage-collected is dropped here, and only when its group is
            // next set; register never prunes the list.
            if (parent == null) {
                iterator.remove();
            } else {
                apply(parent, show);
            }
        }
    }

    private static void apply(RedpointParent parent, boolean show) {
        if (show) {
            parent.showPoint();
        } else {
            parent.hindPoint();
        }
    }
}
