/* Stand-in for the Baidu Map SDK's Projection (the SDK can't be had here). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts between points and screen pixels with a linear mapping around the map centre, which
 * sits in the middle of the view: 256 * 2^zoom pixels per 360 degrees.
 */
public class Projection {
    private final LatLng center;
    private final double pixelsPerDegree;
    private final int width;
    private final int height;

    Projection(LatLng center, float zoom, int width, int height) {
        this.center = center;
        this.pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        // Latitude is linear here, unlike the real map's Mercator projection.
        return new Point(width / 2 + (int) Math.round((point.longitude - center.longitude) * pixelsPerDegree),
                height / 2 + (int) Math.round((center.latitude - point.latitude) * pixelsPerDegree));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(center.latitude - (point.y - height / 2) / pixelsPerDegree,
                center.longitude + (point.x - width / 2) / pixelsPerDegree);
    }
}
