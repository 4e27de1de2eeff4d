/* Stand-in for the Baidu Map SDK's SDKInitializer (the SDK can't be had here). */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Start of the map SDK. The stand-in has no key to check and no engine to load, so it never sends
 * the "permission check error" or "network error" broadcasts.
 */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
