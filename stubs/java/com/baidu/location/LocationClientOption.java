/* Stand-in for the Baidu Location SDK's LocationClientOption (the SDK can't be had here). */
package com.baidu.location;

/**
 * Options for {@link LocationClient}. Only the scan span changes what the stand-in does; the fix
 * always comes from the device setting in bd09ll, so GPS, coordinate type and address are
 * accepted and have no effect.
 */
public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes while started; below 1000 only one fix is made per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
    }
}
