// Stand-in for Google Maps' SupportMapFragment (play-services-maps draws with a renderer that lives in the Google
// Play services app, absent here): a Fragment whose view is a plain frame holding one GoogleMap; getMapAsync hands
// that map to the callback on the main thread once the view exists, as the real one does once its map is ready.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null) new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    private void deliver() {
        if (map == null) return;
        List<OnMapReadyCallback> ready = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : ready) callback.onMapReady(map);
    }
}
