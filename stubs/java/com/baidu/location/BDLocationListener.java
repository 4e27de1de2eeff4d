/* Stand-in for the Baidu Location SDK's BDLocationListener (the SDK can't be had here). */
package com.baidu.location;

/**
 * Receives each fix a {@link LocationClient} delivers, on the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
