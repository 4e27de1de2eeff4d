/* Stand-in for the Baidu Map SDK's OnGetRoutePlanResultListener (the SDK can't be had here). */
package com.baidu.mapapi.search.route;

/**
 * Receives {@link RoutePlanSearch} results on the main thread.
 */
public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);
}
