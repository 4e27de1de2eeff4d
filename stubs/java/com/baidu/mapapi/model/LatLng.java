/* Stand-in for the Baidu Map SDK's LatLng (the SDK can't be had here). */
package com.baidu.mapapi.model;

/**
 * A geographic point in bd09ll degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
