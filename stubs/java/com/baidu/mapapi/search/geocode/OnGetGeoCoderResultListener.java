/* Stand-in for the Baidu Map SDK's OnGetGeoCoderResultListener (the SDK can't be had here). */
package com.baidu.mapapi.search.geocode;

/**
 * Receives {@link GeoCoder} results on the main thread.
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
