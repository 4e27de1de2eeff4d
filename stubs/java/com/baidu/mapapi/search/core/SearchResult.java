/* Stand-in for the Baidu Map SDK's SearchResult (the SDK can't be had here). */
package com.baidu.mapapi.search.core;

/**
 * Base of every search result; {@code error} tells whether anything was found.
 */
public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }
}
