// Stand-in for Google Maps (not served by any registry here): a plain view that lists the markers
// and hands a tap to the map click listener. No map is drawn and no service is reached.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
