/* Stand-in for the Baidu Map SDK's PoiInfo (the SDK can't be had here). */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * One place found by a POI search.
 */
public class PoiInfo {
    public LatLng location;
}
