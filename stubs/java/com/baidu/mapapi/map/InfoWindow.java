/* Stand-in for the Baidu Map SDK's InfoWindow (the SDK can't be had here). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A pop-up shown at a point, {@code yOffset} pixels off it.
 */
public class InfoWindow {
    private final BitmapDescriptor bitmap;
    private final LatLng position;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        // yOffset and the listener are dropped here; the real window uses both.
        this.bitmap = bitmap;
        this.position = position;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmap;
    }

    public LatLng getPosition() {
        return position;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
