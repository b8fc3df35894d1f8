// Stand-in for the AMap SDK's UiSettings: stores the map control flags (nothing is drawn).
package com.amap.api.maps;

/**
 * Unlike AMap's UiSettings, which shows or hides these controls and turns gestures on or off, this
 * stub only stores the flags.
 */
public class UiSettings {
    boolean zoomControls, compass, scaleControls, myLocationButton, rotateGestures, tiltGestures;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }
}
