/* Stand-in for the Baidu Map SDK's BitmapDescriptor (the SDK can't be had here): keeps what it was
   made from, renders nothing. */
package com.baidu.mapapi.map;

import android.view.View;

/**
 * An image for the map: a drawable resource id or a view.
 */
public class BitmapDescriptor {
    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The drawable it was made from, or 0 when made from a view. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view it was made from, or null when made from a resource. */
    public View getView() {
        return view;
    }
}
