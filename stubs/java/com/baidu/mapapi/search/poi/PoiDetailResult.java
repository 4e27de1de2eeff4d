/* Stand-in for the Baidu Map SDK's PoiDetailResult (the SDK can't be had here); the app asks for
   no POI details, so none is made. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Result of a POI detail search.
 */
public class PoiDetailResult extends SearchResult {
}
