/* Stand-in for the Baidu Map SDK's RoutePlanSearch (the SDK can't be had here): plans without a
   road network. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Driving route planning: one route line straight from the start through the via points to the
 * end, its distance the sum of the great-circle legs. The listener hears the result later on the
 * main thread.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Returns false, and answers nothing, when the start or the end is missing. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option.from == null || option.to == null) {
            return false;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(option.from.location);
        if (option.passBy != null) {
            for (PlanNode node : option.passBy) {
                points.add(node.location);
            }
        }
        points.add(option.to.location);
        double distance = 0;
        for (int i = 1; i < points.size(); i++) {
            // Great-circle legs never exceed the road distance the Baidu SDK would report for the
            // same points.
            distance += Places.distance(points.get(i - 1), points.get(i));
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        result.error = SearchResult.ERRORNO.NO_ERROR;
        result.routeLines = Collections.singletonList(new DrivingRouteLine(points, (int) Math.round(distance)));
        Places.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    /** Drops the listener, so results still on their way are not delivered. */
    public void destroy() {
        listener = null;
    }
}
