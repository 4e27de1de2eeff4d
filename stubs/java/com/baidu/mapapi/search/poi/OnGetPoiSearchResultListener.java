/* Stand-in for the Baidu Map SDK's OnGetPoiSearchResultListener (the SDK can't be had here). */
package com.baidu.mapapi.search.poi;

/**
 * Receives {@link PoiSearch} results on the main thread.
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
