/*
 * Draws a Baidu driving route whose start and end points both use the popimage2 drawable, by
 * overriding the two marker getters that the base route overlay asks for icons.
 */
package com.example.pinchuzudesign2.tools;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.example.pinchuzudesign2.R;

public class MyDrivingRouteOverlay extends DrivingRouteOverlay {
    
    public MyDrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public BitmapDescriptor getStartMarker() {
        // A descriptor is built from the resource on each call.
        return BitmapDescriptorFactory.fromResource(R.drawable.popimage2);
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.popimage2);
    }
}
