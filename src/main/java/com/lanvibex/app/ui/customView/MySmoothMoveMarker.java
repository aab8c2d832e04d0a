/*
 * Animates one marker along a route. setPoints copies the route, measures each segment and places
 * the marker on the first point. startSmoothMove splits the total duration across segments in
 * proportion to their length, then posts frames on the main-thread Handler. Each frame turns
 * elapsed time into a position within the current segment and sets the heading; mIndex and
 * mSegmentStart carry progress from one frame to the next. setPoints, stopMove and destroy all
 * remove pending frames before changing state.
 */
package com.lanvibex.app.ui.customView;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 让地图上的一个 Marker 沿一组点平滑移动，总时长由 setTotalDuration 给出（秒），
 * 每段用时与该段长度成正比。每到达一个点，MoveListener.move 收到剩余的距离（米）。
 * 移动由主线程的 Handler 逐帧驱动。
 */
public class MySmoothMoveMarker {

    /**
     * 两帧之间的间隔，单位毫秒
     */
    private static final long FRAME_INTERVAL = 40;

    private AMap mAMap;
    private Marker mMarker;
    private BitmapDescriptor mDescriptor;
    private boolean mRotateEnable = true;
    private MoveListener mMoveListener;

    private List<LatLng> mPoints = new ArrayList<>();
    /**
     * 每段的长度（米）和用时（毫秒），第 i 段从 mPoints[i] 到 mPoints[i + 1]
     */
    private double[] mDistances = new double[0];
    private long[] mDurations = new long[0];
    /**
     * Ten seconds until setTotalDuration replaces it.
     */
    private long mTotalDuration = 10 * 1000;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Gates queued frames; it is false whenever no run is active.
     */
    private boolean isMoving = false;
    /**
     * Index of the start point of the segment being travelled.
     */
    private int mIndex;
    /**
     * Uptime when the current segment began; it advances by whole segment durations, so a late
     * frame's extra time carries into the next segment.
     */
    private long mSegmentStart;

    /**
     * The flag check makes a frame that still runs after stopMove a no-op.
     */
    private Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (isMoving) {
                nextFrame();
            }
        }
    };

    public MySmoothMoveMarker(AMap aMap) {
        mAMap = aMap;
    }

    /**
     * Updates a marker that already exists; otherwise the descriptor is used when the marker is
     * first created.
     */
    public void setDescriptor(BitmapDescriptor descriptor) {
        mDescriptor = descriptor;
        if (mMarker != null) {
            mMarker.setIcon(descriptor);
        }
    }

    /**
     * 是否让 Marker 转向移动的方向
     */
    public void setRotateEnable(boolean rotateEnable) {
        mRotateEnable = rotateEnable;
    }

    /**
     * 把 Marker 放到一个点上，之前的路线不再保留
     */
    public void setPoint(LatLng point) {
        // A one-point route places the marker but leaves startSmoothMove with nothing to move
        // along.
        List<LatLng> points = new ArrayList<>();
        points.add(point);
        setPoints(points);
    }

    /**
     * 设置移动的路线，Marker 放到第一个点上
     */
    public void setPoints(List<LatLng> points) {
        stopMove();
        // Copying the points keeps later changes to the caller's list out of the run.
        mPoints = new ArrayList<>(points);
        // n points give n - 1 segments; an empty list gives 0 rather than -1.
        int count = Math.max(mPoints.size() - 1, 0);
        mDistances = new double[count];
        for (int i = 0; i < count; i++) {
            mDistances[i] = AMapUtils.calculateLineDistance(mPoints.get(i), mPoints.get(i + 1));
        }
        mIndex = 0;
        if (mPoints.size() > 0) {
            placeMarker(mPoints.get(0));
            if (mPoints.size() > 1) {
                // Turns the marker toward the second point before any movement starts.
                rotate(mPoints.get(0), mPoints.get(1));
            }
        }
    }

    /**
     * @param duration 走完整条路线的时长，单位秒
     */
    public void setTotalDuration(int duration) {
        // Multiplying by 1000L works in long, so large second counts do not overflow int.
        mTotalDuration = duration * 1000L;
    }

    public void setMoveListener(MoveListener moveListener) {
        mMoveListener = moveListener;
    }

    /**
     * Null until the marker is first placed, and again after destroy.
     */
    public Marker getMarker() {
        return mMarker;
    }

    /**
     * 从路线的第一个点开始移动
     */
    public void startSmoothMove() {
        // Fewer than two points means there is no segment to move along.
        if (mPoints.size() < 2) {
            return;
        }
        stopMove();
        double total = 0;
        for (double distance : mDistances) {
            total += distance;
        }
        int count = mDistances.length;
        mDurations = new long[count];
        // Example: with 10000 ms and segments of 100 m and 300 m, the durations are 2500 and 7500
        // ms. If all points coincide, the total length is 0 and each segment gets an equal share.
        for (int i = 0; i < count; i++) {
            // 路线长度为 0 时各段平分时长
            mDurations[i] = total > 0 ? (long) (mTotalDuration * mDistances[i] / total) : mTotalDuration / count;
        }
        mIndex = 0;
        placeMarker(mPoints.get(0));
        // uptimeMillis is monotonic, so changes to the wall clock do not disturb the timing.
        mSegmentStart = SystemClock.uptimeMillis();
        isMoving = true;
        // The marker is already on the start point, so the first frame comes one interval later.
        mHandler.postDelayed(mFrame, FRAME_INTERVAL);
    }

    /**
     * 停在当前位置
     */
    public void stopMove() {
        isMoving = false;
        mHandler.removeCallbacks(mFrame);
    }

    /**
     * 停止移动并从地图上移除 Marker
     */
    public void destroy() {
        stopMove();
        if (mMarker != null) {
            mMarker.remove();
            mMarker = null;
        }
        mPoints.clear();
        mDistances = new double[0];
        mDurations = new long[0];
    }

    private void nextFrame() {
        int last = mPoints.size() - 1;
        long elapsed = SystemClock.uptimeMillis() - mSegmentStart;
        // 到达了一个或几个点
        while (mIndex < last && elapsed >= mDurations[mIndex]) {
            // A late frame can pass several points, and each one is reported. Example: with
            // durations of 2500 and 7500 ms and 3000 ms elapsed, 500 ms remains, mIndex becomes 1,
            // and the listener receives 300 m.
            elapsed -= mDurations[mIndex];
            mSegmentStart += mDurations[mIndex];
            mIndex++;
            mMarker.setPosition(mPoints.get(mIndex));
            if (mMoveListener != null) {
                mMoveListener.move(remainDistance(mIndex));
            }
            // The listener may call stopMove; returning here posts no further frame.
            if (!isMoving) {
                return;
            }
        }
        // At the last point the run ends without another post, and the marker is already on that
        // point.
        if (mIndex >= last) {
            isMoving = false;
            return;
        }
        LatLng from = mPoints.get(mIndex);
        LatLng to = mPoints.get(mIndex + 1);
        // The loop exits only with elapsed below the segment duration, so the fraction is below 1.
        // Zero-length durations are always passed over in the loop, so the division never uses 0.
        double fraction = (double) elapsed / mDurations[mIndex];
        mMarker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * fraction,
                from.longitude + (to.longitude - from.longitude) * fraction));
        rotate(from, to);
        mHandler.postDelayed(mFrame, FRAME_INTERVAL);
    }

    /**
     * 从第 index 个点到终点的距离
     */
    private double remainDistance(int index) {
        double remain = 0;
        // Sums segment lengths from index onward. For example, index 1 of [100, 300] gives 300,
        // and an index equal to the length gives 0.
        for (int i = index; i < mDistances.length; i++) {
            remain += mDistances[i];
        }
        return remain;
    }

    private void placeMarker(LatLng point) {
        if (mMarker == null) {
            // Created on first placement with the current descriptor; the centered anchor makes
            // rotation turn about the icon's middle.
            mMarker = mAMap.addMarker(new MarkerOptions().position(point).icon(mDescriptor).anchor(0.5f, 0.5f));
        } else {
            mMarker.setPosition(point);
        }
    }

    /**
     * Marker 的旋转角从正北逆时针计算，方位角从正北顺时针计算
     */
    private void rotate(LatLng from, LatLng to) {
        // Identical points have no direction, so the current heading is kept.
        if (!mRotateEnable || mMarker == null || from.equals(to)) {
            return;
        }
        double dLat = to.latitude - from.latitude;
        // Scaling by cos(latitude) makes east-west degrees comparable to north-south ones before
        // atan2 gives the bearing. Due east gives a bearing of 90 and an angle of 270; due west
        // gives -90, which becomes 90 after the modulo.
        double dLon = (to.longitude - from.longitude) * Math.cos(Math.toRadians(from.latitude));
        double bearing = Math.toDegrees(Math.atan2(dLon, dLat));
        mMarker.setRotateAngle((float) ((360 - bearing) % 360));
    }

    /**
     * move is called on the main thread from nextFrame, once for each point reached, and may call
     * stopMove.
     */
    public interface MoveListener {
        /**
         * @param distance 到终点剩余的距离，单位米
         */
        void move(double distance);
    }
}
