/* Stand-in for the Baidu Location SDK's BDNotifyListener (the SDK can't be had here). */
package com.baidu.location;

/**
 * Position-reminder callback the app subclasses. The app never registers one, so nothing calls it.
 */
public class BDNotifyListener {
    public void onNotify(BDLocation location, float distance) {
    }
}
