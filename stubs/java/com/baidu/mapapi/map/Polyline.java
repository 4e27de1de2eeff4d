/* Stand-in for the Baidu Map SDK's Polyline (the SDK can't be had here); DrivingRouteOverlay puts
   the route on the map as one. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * A line through points on the map.
 */
public class Polyline extends Overlay {
    private final List<LatLng> points;

    Polyline(List<LatLng> points) {
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
