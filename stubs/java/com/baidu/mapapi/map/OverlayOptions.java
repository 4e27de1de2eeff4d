/* Stand-in for the Baidu Map SDK's OverlayOptions (the SDK can't be had here). */
package com.baidu.mapapi.map;

/**
 * Describes an overlay; {@link BaiduMap#addOverlay} makes the overlay from it.
 */
public abstract class OverlayOptions {
    abstract Overlay create();
}
