/* Stand-in for the Baidu Map SDK's GeoCodeResult (the SDK can't be had here); the app asks for no
   forward geocoding, so none is made. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Result of a forward geocoding.
 */
public class GeoCodeResult extends SearchResult {
}
