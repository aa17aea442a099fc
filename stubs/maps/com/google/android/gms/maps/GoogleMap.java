// Stand-in for the Google Maps SDK (play-services-maps, a renderer that needs Google Play services): only the members this app calls.
// Written from the callers: the map keeps its markers, and its view draws them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map handed to OnMapReadyCallback. Markers added here are drawn by the map fragment's view.
 */
public final class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private final Runnable onChange;

    GoogleMap(Runnable onChange) {
        this.onChange = onChange;
    }

    /**
     * Runs on any thread here; the Maps SDK throws when called off the main thread.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, onChange);
        markers.add(marker);
        onChange.run();
        return marker;
    }

    List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
