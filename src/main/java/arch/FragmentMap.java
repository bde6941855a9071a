package arch;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.arch.BaseViewModel;
import app.arch.MviFragment;
import app.config.MapUtils;
import ticketui.MapScreen;

/**
 * Base of a screen showing the network map. While the host is active, a map is added at run time
 * into the screen's root and handed to MapUtils, which centres it, tracks the user and shows the
 * stops. The screen keeps the camera position the map last settled on, so a rebuilt view opens
 * where the user left it.
 */
public abstract class FragmentMap<B extends ViewBinding, A, S, VM extends BaseViewModel<A, S>>
        extends MviFragment<B, A, S, VM> implements MapScreen {

    @Nullable
    protected GoogleMap map;

    /** How the map was centred (see MapUtils.centerMap): 0 not yet, 1 on the city, 2 on the user. */
    private int mapType = 0;

    @Nullable
    private LatLng center;

    private float zoom = 0f;

    /** The stop last tapped on the map. */
    @Nullable
    protected String title;

    /** False while the screen should not show the map; no map is added then. */
    public abstract boolean isHostActive();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isHostActive()) {
            return;
        }
        View root = getBinding().getRoot();
        if (root.getId() == View.NO_ID) {
            root.setId(View.generateViewId());
        }
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(root.getId(), mapFragment).commit();
        MapUtils.loadMap(mapFragment, this, getDisposables());
    }

    @Override
    public void onDestroyView() {
        MapUtils.stopLocationTracking();
        map = null;
        super.onDestroyView();
    }

    @Override
    public void onMapReady(@NonNull GoogleMap map) {
        this.map = map;
    }

    @Override
    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    @Override
    public int getMapType() {
        return mapType;
    }

    @Override
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /** Null until the camera has settled once; MapUtils then centres the map itself. */
    @Override
    public LatLng getCenter() {
        return center;
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    /** The user's own position is drawn by the map's location layer, so there is nothing to clear. */
    @Override
    public void clearMarkers() {
    }

    @Override
    public void showUserLocation() {
        MapUtils.moveCameraToDefaultZoom(map, MapUtils.getLastLatLng());
    }

    /** Called each time the camera settles: records where it stopped. */
    @Override
    public void moveCamera(@NonNull LatLng position, float zoom) {
        this.center = position;
        this.zoom = zoom;
    }
}
