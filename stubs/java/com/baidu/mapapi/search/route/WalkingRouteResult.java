/* Stand-in for the Baidu Map SDK's WalkingRouteResult (the SDK can't be had here); the app plans no walking
   routes, so none is made. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Result of a walking route search.
 */
public class WalkingRouteResult extends SearchResult {
}
