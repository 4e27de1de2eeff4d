/* Stand-in for the Baidu Map SDK's TransitRouteResult (the SDK can't be had here); the app plans no transit
   routes, so none is made. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Result of a transit route search.
 */
public class TransitRouteResult extends SearchResult {
}
