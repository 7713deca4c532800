// Stand-in for Google Maps (not served by any registry here): a plain view that lists the markers
// and hands a tap to the map click listener. No map is drawn and no service is reached.
package com.google.android.gms.maps.model;

/**
 * Keeps only target and zoom, while the CameraPosition in Google Maps also carries tilt and
 * bearing.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {

        private LatLng target;
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
