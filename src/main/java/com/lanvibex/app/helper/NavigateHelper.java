/*
 * Hands a route to an installed map app, trying the app in PACKAGENAME_GAODE first and then the
 * one in PACKAGENAME_BAIDU. If neither is installed, a text message is shown instead. Both paths
 * build a URI from the start LatLng, the end LatLng and the destination name, and start it from
 * the application context.
 */
package com.lanvibex.app.helper;

import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.util.AmapUtil;
import com.lanvibex.app.util.AppTool;

public class NavigateHelper {


  private static final String PACKAGENAME_BAIDU = "com.baidu.BaiduMap";
  private static final String PACKAGENAME_GAODE = "com.autonavi.minimap";
  private static final String PACKAGENAME_TENGXUN = "";


  //  去导航  mFrom 起始位置的经纬度坐标  mTo终点经纬度坐标  location 导航终点地址
  public static void toNavigateApp(LatLng mFrom, LatLng mTo, String location) {
    // Defaults to the non-walking route.
    toNavigateApp(mFrom, mTo, location, false);
  }

  public static void toNavigateApp(LatLng mFrom, LatLng mTo, String location, boolean byFoot) {
    Intent intent = new Intent();
    // This flag is needed because the intent is started from the application context, not from an
    // activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (AppTool.isInstalled(MyApplication.getAppContext(), PACKAGENAME_GAODE)) {
      intent.setAction(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      //包名
      intent.setPackage(PACKAGENAME_GAODE);
      // Coordinates go in unchanged, so mFrom (30.25, 120.16) becomes "&slat=30.25&slon=120.16".
      // byFoot picks "&t=4", and otherwise "&t=1" is used.
      intent.setData(Uri.parse("androidamap://route?sourceApplication=softname" +

          //      起点经纬度
          "&slat=" + mFrom.latitude + "&" + "slon=" + mFrom.longitude +
          //      终点经纬度
          "&dlat=" + mTo.latitude + "&" + "dlon=" + mTo.longitude +
          //      终点地址
          "&dname=" + location +
          //      0 不进行偏移   1 将GPS坐标转成高德坐标
          "&dev=0" +
          //      0 最小时间 1最少距离  2 不走高速  4 步行规划
          "&m=2" +
          (byFoot ? "&t=4" : "&t=1")));

      MyApplication.getAppContext().startActivity(intent);
    } else if (AppTool.isInstalled(MyApplication.getAppContext(), PACKAGENAME_BAIDU)) {
      intent.setPackage(PACKAGENAME_BAIDU);
      //百度地图
      LatLng from = AmapUtil.gaode2baidu(mFrom);
      LatLng to = AmapUtil.gaode2baidu(mTo);
      intent.setData(Uri.parse(
          "baidumap://map/direction?origin=latlng:" +
              //      起点经纬度
              from.latitude + "," + from.longitude +
              //      起点地址
              "|name:" + (byFoot ? "我的位置" : "车的位置") +
              "&destination=latlng:" +
              //      终点经纬度
              to.latitude + "," +
              to.longitude +

              //      终点地址
              "|name:" + location +
              (byFoot ? "&mode=walking" : "&mode=driving")));
      MyApplication.getAppContext().startActivity(intent);
    } else {
      MyApplication.talk("您尚未安装高德地图 或 百度地图。");
    }

  }

}
