/* Stand-in for the Baidu Map SDK's SuggestionSearchOption (the SDK can't be had here). */
package com.baidu.mapapi.search.sug;

/**
 * A typed keyword to complete within a city.
 */
public class SuggestionSearchOption {
    String keyword;
    String city;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }
}
