/* Stand-in for DrivingRouteOverlay from the overlay utilities shipped as source beside the Baidu
   Map SDK (neither can be had here). */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * Puts a driving route on a map: the route as a polyline, then a start and a terminal marker with
 * the icons from {@link #getStartMarker()} and {@link #getTerminalMarker()} (none by default).
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private DrivingRouteLine line;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        map = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        this.line = line;
    }

    public void addToMap() {
        if (line == null) {
            return;
        }
        List<LatLng> points = line.getPoints();
        map.addOverlay(new PolylineOptions().points(points));
        map.addOverlay(new MarkerOptions().position(points.get(0)).icon(getStartMarker()));
        map.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()));
    }

    /** Centres the map on the route and zooms so that the whole route fits. */
    public void zoomToSpan() {
        if (line == null) {
            return;
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng point : line.getPoints()) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
        }
        double span = Math.max(Math.max(north - south, east - west), 1e-6);
        double zoom = Math.log(360 / span) / Math.log(2);
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
        map.setMapStatus(MapStatusUpdateFactory.zoomTo((float) Math.max(3, Math.min(19, zoom))));
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /** Route markers have no action of their own; the click is left to the map. */
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
