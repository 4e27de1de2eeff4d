/* Stand-in for the Baidu Map SDK's DrivingRouteLine (the SDK can't be had here). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * One driving route: its points from start through the via points to the end, and its length.
 */
public class DrivingRouteLine {
    private final List<LatLng> points;
    private final int distance;

    DrivingRouteLine(List<LatLng> points, int distance) {
        this.points = points;
        this.distance = distance;
    }

    /** Start first, end last. */
    public List<LatLng> getPoints() {
        return points;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }
}
