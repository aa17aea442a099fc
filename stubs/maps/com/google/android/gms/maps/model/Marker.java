// Stand-in for the Google Maps SDK (play-services-maps, a renderer that needs Google Play services): only the members this app calls.
package com.google.android.gms.maps.model;

/**
 * A marker on the map; showing its info window redraws the map.
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final Runnable onChange;
    private boolean infoWindowShown;

    /**
     * Made by GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options, Runnable onChange) {
        // Options without a position give a marker at 0,0 here; the Maps SDK's addMarker throws
        // instead.
        this.position = options.getPosition() != null ? options.getPosition() : new LatLng(0, 0);
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
