// Stand-in for AMap's search SDK class com.amap.api.services.route.BusRouteResult: only a callback
// parameter type here (only ride routes are searched).
package com.amap.api.services.route;

public class BusRouteResult {
}
