// Stand-in for the Google Maps SDK (play-services-maps, a renderer that needs Google Play services): only the members this app calls.
// Written from the callers: a support Fragment whose view is a plain drawing of the map's markers (no tiles).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Map fragment (usually a static &lt;fragment&gt; in a layout). getMapAsync hands the map on the
 * main thread, after the call returns, as the real SDK does.
 */
public class SupportMapFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MapView mapView;
    private final GoogleMap map = new GoogleMap(this::redraw);
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Draws marker dots on grey, with no tiles or gestures, unlike the Maps SDK.
        mapView = new MapView(inflater.getContext(), map);
        return mapView;
    }

    @Override
    public void onDestroyView() {
        mapView = null;
        super.onDestroyView();
    }

    /**
     * Accepts calls off the main thread, where the Maps SDK throws.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        mainHandler.post(() -> {
            if (pending.remove(callback)) {
                callback.onMapReady(map);
            }
        });
    }

    private void redraw() {
        if (mapView != null) {
            mapView.invalidate();
        }
    }

    /**
     * Draws the markers around the first one, which sits in the middle, with the info window
     * (title and snippet) of each marker that shows it.
     */
    private static final class MapView extends View {

        private static final double PIXELS_PER_DEGREE = 20000;

        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xED));
            setContentDescription("map");
        }

        private float dp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            List<Marker> markers = map.getMarkers();
            if (markers.isEmpty()) {
                return;
            }
            LatLng center = markers.get(0).getPosition();
            for (Marker marker : markers) {
                LatLng p = marker.getPosition();
                // Places markers at 20000 pixels per degree from the centred first marker, not by
                // a camera as the Maps SDK does.
                float x = (float) (getWidth() / 2.0 + (p.longitude - center.longitude) * PIXELS_PER_DEGREE);
                float y = (float) (getHeight() / 2.0 - (p.latitude - center.latitude) * PIXELS_PER_DEGREE);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(0xEA, 0x43, 0x35));
                canvas.drawCircle(x, y, dp(8), paint);

                // Every marker ever shown keeps its window; the Maps SDK shows one at a time.
                if (marker.isInfoWindowShown()) {
                    drawInfoWindow(canvas, marker, x, y - dp(12));
                }
            }
        }

        private void drawInfoWindow(Canvas canvas, Marker marker, float x, float bottom) {
            String title = marker.getTitle() != null ? marker.getTitle() : "";
            String snippet = marker.getSnippet() != null ? marker.getSnippet() : "";
            paint.setTextSize(dp(14));
            float width = Math.max(paint.measureText(title), paint.measureText(snippet)) + dp(16);
            float height = dp(snippet.isEmpty() ? 28 : 48);
            RectF box = new RectF(x - width / 2, bottom - height, x + width / 2, bottom);

            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(box, dp(4), dp(4), paint);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title, x, box.top + dp(19), paint);
            if (!snippet.isEmpty()) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(snippet, x, box.top + dp(39), paint);
            }
        }
    }
}
