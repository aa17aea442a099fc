// Stand-in for the Google Maps SDK (play-services-maps, a renderer that needs Google Play services): only the members this app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
