/* Stand-in for the Baidu Map SDK's PoiCitySearchOption (the SDK can't be had here). */
package com.baidu.mapapi.search.poi;

/**
 * A keyword to look for within a city.
 */
public class PoiCitySearchOption {
    String city;
    String keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
