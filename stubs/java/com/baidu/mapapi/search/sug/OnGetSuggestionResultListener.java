/* Stand-in for the Baidu Map SDK's OnGetSuggestionResultListener (the SDK can't be had here). */
package com.baidu.mapapi.search.sug;

/**
 * Receives {@link SuggestionSearch} results on the main thread.
 */
public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
