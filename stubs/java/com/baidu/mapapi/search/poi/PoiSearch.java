/* Stand-in for the Baidu Map SDK's PoiSearch (the SDK can't be had here): answers from the place
   list (see Places). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * POI search in a city: the known places of that city whose name or address holds the keyword,
 * an exact name first. The listener hears the result later on the main thread.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Returns false, and answers nothing, when the keyword is empty. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        final PoiResult result = new PoiResult();
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (Places.Place place : Places.find(option.city, option.keyword)) {
            PoiInfo info = new PoiInfo();
            info.location = place.location;
            found.add(info);
        }
        result.error = found.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        result.allPoi = found.isEmpty() ? null : found;
        Places.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Drops the listener, so results still on their way are not delivered. */
    public void destroy() {
        listener = null;
    }
}
