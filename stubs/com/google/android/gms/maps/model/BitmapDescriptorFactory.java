// Stand-in for Google Maps (not served by any registry here): a plain view that lists the markers
// and hands a tap to the map click listener. No map is drawn and no service is reached.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_ROSE = 330.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
