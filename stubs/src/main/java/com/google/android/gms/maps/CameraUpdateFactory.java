// Stand-in for the Maps SDK's CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((current, width, height, density) -> new CameraPosition(latLng, current.zoom));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, width, height, density) -> new CameraPosition(latLng, clampZoom(zoom)));
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            if (width <= 0 || height <= 0) throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            if (east < west) east += 1.0;
            double top = Projection.y(bounds.northeast.latitude);
            double bottom = Projection.y(bounds.southwest.latitude);
            double world = Projection.TILE_SIZE * density;
            double zoomX = Math.log(Math.max(1, width - 2 * padding) / (Math.max(east - west, 1e-9) * world)) / Math.log(2);
            double zoomY = Math.log(Math.max(1, height - 2 * padding) / (Math.max(bottom - top, 1e-9) * world)) / Math.log(2);
            double centreX = (west + east) / 2 % 1.0;
            LatLng centre = new LatLng(Projection.latitude((top + bottom) / 2), centreX * 360.0 - 180.0);
            return new CameraPosition(centre, clampZoom((float) Math.min(zoomX, zoomY)));
        });
    }

    /**
     * The zoom range is fixed here at 2 to 21 for every place and map type. In the Maps SDK, the
     * maximum zoom can depend on the map type and on the location shown.
     */
    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
