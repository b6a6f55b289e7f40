// Stand-in for the Maps SDK's GoogleMap: camera, markers and info windows drawn by a plain view (no tiles).
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap implements Marker.Host {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapSurface surface;
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;

    GoogleMap(MapSurface surface) {
        this.surface = surface;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, surface.getWidth(), surface.getHeight(), surface.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.move.apply(camera, surface.getWidth(), surface.getHeight(), surface.getResources().getDisplayMetrics().density);
        surface.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.put(marker, options);
        surface.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        hideInfoWindow(infoWindowMarker);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Any int is stored unchecked. isSatellite is the only thing that tells types apart, and no
     * imagery is loaded for any type, unlike the Maps SDK, which loads tiles for each map type.
     */
    public void setMapType(int type) {
        mapType = type;
        surface.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && surface.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && surface.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        surface.invalidate();
    }

    /** The info window is the adapter's window, else its contents, else the title and snippet. */
    @Override
    public void showInfoWindow(Marker marker) {
        if (!markers.containsKey(marker)) return;
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        boolean framed = false;
        if (window == null) {
            window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
            if (window == null) window = surface.defaultInfoContents(marker);
            framed = true;
        }
        infoWindowMarker = marker;
        surface.showInfoWindow(window, framed);
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker == null || marker != infoWindowMarker) return;
        infoWindowMarker = null;
        surface.showInfoWindow(null, false);
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoWindowMarker;
    }

    Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    List<Map.Entry<Marker, MarkerOptions>> markers() {
        return new ArrayList<>(markers.entrySet());
    }

    boolean isSatellite() {
        return mapType == MAP_TYPE_SATELLITE;
    }
}
