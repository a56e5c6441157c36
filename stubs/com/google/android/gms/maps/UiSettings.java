// Stand-in for the Google Maps Android API (whose renderer needs Google Play services): keeps the
// tilt-gestures flag only.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean tiltGesturesEnabled = true;

    UiSettings() {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }
}
