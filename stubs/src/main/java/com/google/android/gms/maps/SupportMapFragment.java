// Stand-in for the Maps SDK's SupportMapFragment: a fragment holding the map view of the stand-in GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** getMapAsync calls back on the main thread once the fragment's view exists. */
public class SupportMapFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private MapSurface surface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new MapSurface(inflater.getContext());
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) deliver(callback);
        pending.clear();
    }

    @Override
    public void onDestroyView() {
        surface = null;
        super.onDestroyView();
    }

    /**
     * Accepts calls from any thread, whereas the Maps SDK's getMapAsync must be called on the main
     * thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (surface == null) pending.add(callback);
        else deliver(callback);
    }

    private void deliver(final OnMapReadyCallback callback) {
        final MapSurface ready = surface;
        handler.post(() -> {
            if (ready == surface) callback.onMapReady(ready.getMap());
        });
    }
}
