// Part of the Maps SDK stand-in: the view that draws a GoogleMap's markers and open info window.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Map;

/** A tap on a marker opens its info window; a tap elsewhere closes it. */
class MapSurface extends View {

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private View infoWindow;
    private boolean infoWindowFramed;
    private float downX, downY;

    MapSurface(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
    }

    GoogleMap getMap() {
        return map;
    }

    View defaultInfoContents(Marker marker) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(marker.getTitle());
        layout.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(getContext());
            snippet.setText(marker.getSnippet());
            layout.addView(snippet);
        }
        return layout;
    }

    void showInfoWindow(View window, boolean framed) {
        infoWindow = window;
        infoWindowFramed = framed;
        if (window != null) {
            window.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view is filled with one flat colour chosen by the satellite flag and draws no map
        // tiles, roads or labels, where the Maps SDK draws map imagery.
        canvas.drawColor(map.isSatellite() ? 0xFF2E4A2E : 0xFFE8E4DA);
        Projection projection = map.getProjection();
        if (map.isMyLocationEnabled()) {
            Location location = lastKnownLocation();
            if (location != null) {
                Point p = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                paint.setColor(0xFF4285F4);
                canvas.drawCircle(p.x, p.y, 6 * density, paint);
            }
        }
        for (Map.Entry<Marker, MarkerOptions> entry : map.markers()) {
            Point p = projection.toScreenLocation(entry.getKey().getPosition());
            Bitmap icon = icon(entry.getValue());
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y - markerHeight(entry.getValue()) / 2f, 8 * density, paint);
            }
        }
        Marker marker = map.infoWindowMarker();
        if (infoWindow != null && marker != null) {
            Point p = projection.toScreenLocation(marker.getPosition());
            MarkerOptions options = optionsOf(marker);
            float left = p.x - infoWindow.getWidth() / 2f;
            float top = p.y - (options == null ? 0 : markerHeight(options)) - infoWindow.getHeight();
            canvas.save();
            canvas.translate(left, top);
            if (infoWindowFramed) {
                paint.setColor(Color.WHITE);
                canvas.drawRect(0, 0, infoWindow.getWidth(), infoWindow.getHeight(), paint);
            }
            infoWindow.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A touch that moves past the slop is simply dropped, so dragging never pans the
                // map here, unlike the Maps SDK, where a drag scrolls the camera.
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) return true;
                Marker hit = markerAt(event.getX(), event.getY());
                if (hit != null) hit.showInfoWindow();
                else map.hideInfoWindow(map.infoWindowMarker());
                return true;
            default:
                return true;
        }
    }

    private Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        List<Map.Entry<Marker, MarkerOptions>> markers = map.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Map.Entry<Marker, MarkerOptions> entry = markers.get(i);
            Point p = projection.toScreenLocation(entry.getKey().getPosition());
            Bitmap icon = icon(entry.getValue());
            float halfWidth = icon != null ? icon.getWidth() / 2f : 8 * density;
            if (Math.abs(x - p.x) <= halfWidth && y <= p.y && y >= p.y - markerHeight(entry.getValue())) return entry.getKey();
        }
        return null;
    }

    private MarkerOptions optionsOf(Marker marker) {
        for (Map.Entry<Marker, MarkerOptions> entry : map.markers()) if (entry.getKey() == marker) return entry.getValue();
        return null;
    }

    private static Bitmap icon(MarkerOptions options) {
        BitmapDescriptor descriptor = options.getIcon();
        return descriptor == null ? null : descriptor.getBitmap();
    }

    private float markerHeight(MarkerOptions options) {
        Bitmap icon = icon(options);
        return icon != null ? icon.getHeight() : 16 * density;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }
}
