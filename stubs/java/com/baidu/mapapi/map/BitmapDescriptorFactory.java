/* Stand-in for the Baidu Map SDK's BitmapDescriptorFactory (the SDK can't be had here). */
package com.baidu.mapapi.map;

import android.view.View;

/**
 * Makes {@link BitmapDescriptor}s.
 */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
