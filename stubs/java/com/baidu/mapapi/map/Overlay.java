/* Stand-in for the Baidu Map SDK's Overlay (the SDK can't be had here). */
package com.baidu.mapapi.map;

/**
 * Something put on a {@link BaiduMap} by {@link BaiduMap#addOverlay}.
 */
public abstract class Overlay {
    BaiduMap map;

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }
}
