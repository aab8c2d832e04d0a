/*
 * Keeps static registries of service points keyed by LatLng: one holds each point's type bits and
 * one holds its map Marker. The Type constants are distinct powers of two, so coverPointType can
 * OR several types into one int per point and parseType can split that int back into single flags.
 * getMarker only returns a marker for a point whose type was recorded through coverPointType.
 * clear empties both maps together.
 */
package com.lanvibex.app.helper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 服务点管理类
 */
public class ServerPointManager {
    /**
     *
     * 服务点类型
     *
     */
    public class Type {
        /**
         * 一日三救
         */
        public static final int ALLDAYRESCUE = 1;
        /**
         * 换电池
         */
        public static final int CHANGEBATTERY = 2;
        /**
         * 充电
         */
        public static final int CHARGE = 4;
        /**
         * 出厂维修
         */
        public static final int ONSITEREPAIR = 8;
        /**
         * 现场维修
         */
        public static final int REPAIR = 16;
        /**
         * 救援
         */
        public static final int RESCUE = 32;
        /**
         * 销售点
         */
        public static final int SALE = 64;
        /**
         * 服务点
         */
        public static final int SERVEPOINT = 128;
    }

    /**
     * 管理服务点类型集合
     */
    private static HashMap<LatLng,Integer> serverPoints = new HashMap<LatLng,Integer>();
    /**
     * 管理服务点Marker集合
     */
    private static HashMap<LatLng,Marker> serverPointsMarkers = new HashMap<LatLng,Marker>();

    /**
     * 合并服务点类型
     * @param latLng     点的位置
     * @param type       要合并的类型
     * @return           合并后的新类型
     */
    public static int coverPointType(LatLng latLng,int type){
        // 如果还没记录点，则创建点，并保存此点的type
        // 一个点有两个类型，则把新类型与旧类型或运算，并保存这个新类型和点
        if(!serverPoints.containsKey(latLng))
            serverPoints.put(latLng, type);
        else{
            // For example, a point stored as CHARGE (4) given REPAIR (16) becomes 20; adding a
            // type it already has leaves the value unchanged.
            type |= serverPoints.get(latLng);
            serverPoints.put(latLng,type);
        }
        // Returns the merged bits, or the given type when the point is new.
        return type;
    }

    /**
     * 获得服务点Marker集合
     * @return
     */
    public static Collection<Marker> getMarkerList(){
        // A live view of the map's values: later additions and clear show through, and HashMap
        // gives no fixed order.
        return serverPointsMarkers.values();
    }

    /**
     * 把服务点Marker添加到服务点集合
     * @param latLng    服务点经纬度
     * @param marker    服务点的Marker
     */
    public static void addMarker(LatLng latLng,Marker marker){
        // A second marker for the same LatLng replaces the first.
        serverPointsMarkers.put(latLng, marker);
    }

    /**
     * 根据服务点Marker对应的经纬度，获取对应的Marker
     * @param latLng
     * @return
     */
    public static Marker getMarker(LatLng latLng){
        // A marker added for a point with no recorded type gives null here.
        if(serverPoints.containsKey(latLng))
            return serverPointsMarkers.get(latLng);
        return null;
    }

    /**
     * 根据type，把数字表示的类型以List的格式返回
     * @param type  服务点类型
     * @return
     */
    public static List<Integer> parseType(int type){
        List<Integer> list = new ArrayList<Integer>();
        // Each flag is tested on its own, so parseType(20) gives [4, 16] in ascending bit order,
        // and a type of 0 gives an empty list.
        if ((type & Type.ALLDAYRESCUE) > 0) list.add(Type.ALLDAYRESCUE);
        if ((type & Type.CHANGEBATTERY) > 0) list.add(Type.CHANGEBATTERY);
        if ((type & Type.CHARGE) > 0) list.add(Type.CHARGE);
        if ((type & Type.ONSITEREPAIR) > 0) list.add(Type.ONSITEREPAIR);
        if ((type & Type.REPAIR) > 0) list.add(Type.REPAIR);
        if ((type & Type.RESCUE) > 0) list.add(Type.RESCUE);
        if ((type & Type.SALE) > 0) list.add(Type.SALE);
        if ((type & Type.SERVEPOINT) > 0) list.add(Type.SERVEPOINT);
        return list;
    }

    public static String getString(){
        // Describes only the type map, not the markers.
        return serverPoints.toString();
    }

    public static void clear(){
        // Both maps are cleared together so their key sets stay matched.
        serverPoints.clear();
        serverPointsMarkers.clear();
    }
}
