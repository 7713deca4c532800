// Stand-in for Google Maps (not served by any registry here): a plain view that lists the markers
// and hands a tap to the map click listener. No map is drawn and no service is reached.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final TextView markers;
    private CameraPosition camera;
    private OnMapClickListener onMapClickListener;

    GoogleMap(TextView markers) {
        this.markers = markers;
    }

    public void addMarker(MarkerOptions options) {
        LatLng p = options.getPosition();
        markers.append(options.getTitle() + " (" + p.latitude + ", " + p.longitude + ")\n");
    }

    public void animateCamera(CameraUpdate update) {
        camera = update.position;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * Passes the camera target rather than the tapped point, as the library does, and does nothing
     * before animateCamera is called.
     */
    void click() {
        if (onMapClickListener != null && camera != null) {
            onMapClickListener.onMapClick(camera.target);
        }
    }
}
