// Stand-in for Google Maps (not served by any registry here): a plain view that lists the markers
// and hands a tap to the map click listener. No map is drawn and no service is reached.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final TextView markers;
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(200, 230, 201));
        markers = new TextView(context);
        markers.setTextColor(Color.BLACK);
        addView(markers);
        setOnClickListener(v -> getMap().click());
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(markers);
    }

    /**
     * Empty in this stub, like onDestroy and onLowMemory below, while the MapView in Google Maps
     * passes these lifecycle calls on to its map.
     */
    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public GoogleMap getMap() {
        return map;
    }
}
