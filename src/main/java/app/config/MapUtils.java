/*
 * Static map and location helpers built on Google Maps and the fused location client, with state
 * shared across screens. That state is a stop cache keyed by id, the stops' bounding box, the last
 * known and latest tracked user locations, and one tracking callback. loadMap drives the main
 * path: once the map is ready it configures it, restores or centers the camera, starts tracking
 * and adds stop markers. It loads stops from the network first when the cache is empty. Tracking
 * updates store the user location and ask the screen to clear its markers, and centerMap uses that
 * location with the bounds to pick a camera target.
 */
package app.config;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import app.permission.PermissionListener;
import app.permission.PermissionRequester;
import permission.PermissionType;
import app.rx.ResponseObserver;
import logging.Logger;
import torrolix.auth.CoreApi;
import profile.MarkerRunnable;
import ticketui.MapScreen;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import fr.torrolix.grandlac.App;
import fr.torrolix.romeairportbus.R;
import fr.torrolix.ticket.service.model.LocationResponse;
import fr.torrolix.ticket.service.model.Stop;
import fr.torrolix.ticket.service.model.StopsBody;
import fr.torrolix.ticket.service.model.StopsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MapUtils {
    /**
     * Pending marker-click task; the next click removes it from the handler before posting its
     * replacement.
     */
    private static Runnable markerRunnable;
    /**
     * The client, request and icon below are built on first use and reused afterwards.
     */
    private static com.google.android.gms.location.FusedLocationProviderClient locationClient;
    private static LocationRequest locationRequest;
    private static com.google.android.gms.location.LocationCallback trackingCallback;
    private static Bitmap markerIcon;
    private static Handler handler;
    /**
     * Filled by updateBounds and read by setupMap to place markers; loadMap asks the network for
     * stops only while this is empty.
     */
    private static final Map<String, Stop> stopsById = new HashMap<>();

    /**
     * Set by requestLastLocation and read by sendBuyLocation; userLocation is set by update
     * callbacks and read by centerMap and getLastLatLng.
     */
    private static Location lastLocation = null;
    private static Location userLocation = null;
    /**
     * Start at the configured geographic limits and are replaced by the stops' bounding box once
     * stops load.
     */
    private static double northBound = AppConfig.getGeoLatMax();
    private static double southBound = AppConfig.getGeoLatMin();
    private static double eastBound = AppConfig.getGeoLngMax();
    private static double westBound = AppConfig.getGeoLngMin();

    public interface MapCallback {
        void onSuccess(Object... objArr);

        void onFailure(String msg);
    }

    /**
     * A null callback skips everything, the permission request included. After the request, the
     * listener ignores the result lists and re-checks the actual permission state.
     */
    public static void ensureLocationPermission(final MapCallback callback) {
        if (callback == null)
            return;

        if (isLocationPermissionDenied()) {
            PermissionRequester pr = PermissionRequester.getInstance();
            pr.request(PermissionType.ACCESS_FINE_LOCATION, PermissionType.ACCESS_COARSE_LOCATION);
            pr.setCallback(new PermissionListener() {
                @Override
                public void onPermissionsResult(ArrayList<PermissionType> granted, ArrayList<PermissionType> denied, ArrayList<PermissionType> neverAskAgain, ArrayList<PermissionType> onlyContextual) {
                    if (isLocationPermissionDenied()) {
                        callback.onFailure("");
                    } else {
                        callback.onSuccess();
                    }
                }
            });
        } else {
            callback.onSuccess();
        }
    }

    private static void updateBounds(List<Stop> stops) {
        double north;
        double south;
        double east;
        double west;

        // A null list restores the configured limits and keeps the cache; a non-null list clears
        // the cache and rebuilds it along with the bounds.
        if (stops != null) {
            stopsById.clear();
            // Opposite extremes let the first stop set all four bounds. E.g. stops at (45.1, 5.9)
            // and (45.3, 5.7) give north 45.3, south 45.1, east 5.9, west 5.7. With no non-null
            // stop, the bounds stay inverted and isInsideBounds rejects every position.
            south = Double.MAX_VALUE;
            north = -Double.MAX_VALUE;
            east = -Double.MAX_VALUE;
            west = Double.MAX_VALUE;

            for (Stop stop : stops) {
                if (stop == null) {
                    continue;
                }
                // A repeated id replaces the earlier stop in the cache, although both stops still
                // widened the bounds.
                stopsById.put(stop.getIdStop(), stop);
                if (north < stop.getLatitude()) {
                    north = stop.getLatitude();
                }
                if (south > stop.getLatitude()) {
                    south = stop.getLatitude();
                }
                if (east < stop.getLongitude()) {
                    east = stop.getLongitude();
                }
                if (west > stop.getLongitude()) {
                    west = stop.getLongitude();
                }
            }
        } else {
            north = AppConfig.getGeoLatMax();
            south = AppConfig.getGeoLatMin();
            east = AppConfig.getGeoLngMax();
            west = AppConfig.getGeoLngMin();
        }
        northBound = north;
        southBound = south;
        eastBound = east;
        westBound = west;
    }

    public static void sendLocation(final Location location, String reason) {
        // With geo off nothing is sent; the location must be non-null, since its coordinates are
        // read before the request is made.
        if (!AppSettings.isGeoEnabled()) {
            return;
        }

        // The reply is only logged; a failure is logged with its message and not retried.
        CoreApi.instance.sendGeolocation(location.getLatitude(), location.getLongitude(), reason)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<LocationResponse>() {
                    @Override
                    public void onSuccess(LocationResponse locationResponse) {
                        Logger.debug("LOCATION SENDING OK : " + "Just sent: " + location.getLatitude() + " , " + location.getLongitude());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.error("LOCATION SENDING NOK : %s", throwable.getMessage());
                    }
                });
    }

    @SuppressLint("MissingPermission")
    public static void requestLastLocation(final MapCallback callback) {
        // With geo off the callback is never invoked, so callers must not wait on it.
        if (!AppSettings.isGeoEnabled()) {
            return;
        }

        // Denied permission reports onFailure with "", while a failing location task below reports
        // onFailure with null.
        if (isLocationPermissionDenied()) {
            if (callback != null) {
                callback.onFailure("");
            }
            Logger.debug("Don't have permission to send GeoLocation");
            return;
        }
        Logger.debug("Have permission to send GeoLocation");

        getLocationClient().getLastLocation()
                .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // A null location means the provider has none stored; it is reported as a
                        // failure and the cached last location is kept.
                        if (location != null) {
                            setLastLocation(location);
                            Logger.debug("LOCATION LAST KNOWN : %s", location.toString());
                            if (callback != null) {
                                callback.onSuccess(location);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure("");
                            }
                        }
                    }
                }).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    public static void fetchLocationOnce(final MapScreen mapScreen) {
        if (isLocationPermissionDenied()) {
            return;
        }

        // The callback unregisters itself on its first result, so this yields one update that sets
        // the user location and has the screen clear its markers.
        final com.google.android.gms.location.LocationCallback oneShotCallback = new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                getClient().removeLocationUpdates(this);

                if (result != null) {
                    setUserLocation(result.getLastLocation());
                    if (mapScreen != null) {
                        mapScreen.clearMarkers();
                    }
                }
            }
        };

        getLocationClient().requestLocationUpdates(getLocationRequest(), oneShotCallback, null);
    }

    private static Marker createMarker(GoogleMap localGoogleMap, LatLng position, BitmapDescriptor markerIcon) {
        com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions();
        if (markerIcon != null) {
            options.icon(markerIcon);
        }

        // Anchoring at the bottom centre puts the pin's tip on the position; with no icon the
        // map's default marker is used.
        options.anchor(0.5f, 1.0f)
                .draggable(false)
                .position(position);

        return localGoogleMap.addMarker(options);
    }

    public static Marker addStopMarker(GoogleMap map, Stop stop, BitmapDescriptor markerIcon) {
        Marker marker = createMarker(map, new LatLng(stop.getLatitude(), stop.getLongitude()), markerIcon);
        marker.setTitle(stop.getNameStop());
        // onMarkerClick casts this tag back to a String, so it must stay the stop id.
        marker.setTag(stop.getIdStop());
        return marker;
    }

    public static boolean isInsideBounds(LatLng userPosition) {
        boolean isOk = false;
        if (userPosition != null) {
            // Strict comparisons put a point lying exactly on a bound outside; e.g. with latitudes
            // from 45.1 to 45.3, a latitude of 45.2 passes while 45.3 fails.
            if (userPosition.latitude < northBound)
                if (userPosition.latitude > southBound)
                    if (userPosition.longitude < eastBound)
                        if (userPosition.longitude > westBound)
                            isOk = true;
        }
        return isOk;
    }

    private static com.google.android.gms.location.FusedLocationProviderClient getLocationClient() {
        if (locationClient == null) {
            locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(App.getAppContext());
        }
        return locationClient;
    }

    public static void sendBuyLocation() {
        if (!AppSettings.isGeoEnabled()) {
            return;
        }

        // The callback runs only after requestLastLocation has stored a non-null location, so
        // getLastLocation returns that location here; failures are dropped silently.
        requestLastLocation(new MapCallback() {
            @Override
            public void onSuccess(Object... objArr) {
                sendLocation(getLastLocation(), "BUY");
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public static LatLng getLastLatLng() {
        // Before any tracking update this returns (0, 0), not null.
        if (userLocation == null) {
            return new LatLng(0.0d, 0.0d);
        }
        return new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
    }

    public static LocationRequest getLocationRequest() {
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            // Intervals are in milliseconds: an update about every 20 s, never more often than
            // every 10 s.
            locationRequest.setInterval(20000L);
            locationRequest.setFastestInterval(10000L);
            locationRequest.setPriority(100);
        }
        return locationRequest;
    }

    public static Bitmap getMarkerIcon() {
        if (markerIcon == null) {
            Bitmap baseMarker = BitmapFactory.decodeResource(App.getAppContext().getResources(), 2131231447);
            Bitmap busIcon = BitmapFactory.decodeResource(App.getAppContext().getResources(), 2131231448);
            // The icon is drawn once. The base image goes in at full size, then the second image
            // is tinted with the marker colour, which SRC_ATOP applies only where that image is
            // opaque. It is drawn offset by a quarter of the width and a sixth of the height, e.g.
            // at (30, 30) on a 120x180 base.
            Paint colorFilter = new Paint();
            colorFilter.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(App.getAppContext(), R.color.color_poi_marker), PorterDuff.Mode.SRC_ATOP));
            Paint basicPaint = new Paint();


            Bitmap image = Bitmap.createBitmap(baseMarker.getWidth(), baseMarker.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(image);
            canvas.drawBitmap(baseMarker, 0f, 0f, basicPaint);
            canvas.drawBitmap(busIcon, image.getWidth() / 4f, image.getHeight() / 6f, colorFilter);

            markerIcon = image;
        }
        return markerIcon;
    }

    public static Location getLastLocation() {
        return lastLocation;
    }

    static void setUserLocation(Location location) {
        userLocation = location;
    }

    static void setLastLocation(Location location) {
        lastLocation = location;
    }

    static com.google.android.gms.location.FusedLocationProviderClient getClient() {
        return getLocationClient();
    }

    private static void setupMap(GoogleMap map, final MapScreen mapScreen) {
        // Handler() binds to the calling thread's looper, which later marker-click tasks are
        // posted to.
        handler = new Handler();
        map.setOnMarkerClickListener(marker ->
                onMarkerClick(mapScreen, marker));
        map.setOnMapClickListener(latLng ->
                onMapClick(mapScreen, latLng));

        Iterator<Map.Entry<String, Stop>> it = stopsById.entrySet().iterator();
        // One descriptor is built from the shared icon and reused for every stop marker.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getMarkerIcon());
        while (it.hasNext()) {
            addStopMarker(map, it.next().getValue(), markerIcon);
        }
    }

    static void initMap(GoogleMap map, MapScreen mapScreen) {
        setupMap(map, mapScreen);
    }

    static Map getStops() {
        return stopsById;
    }

    /**
     * Forgets the stops loaded so far, so the map loads them again the next time it opens.
     */
    public static void clearCache() {
        stopsById.clear();
    }

    static void updateStops(List stops) {
        updateBounds(stops);
    }

    // True when neither fine nor coarse location permission has been granted.
    public static boolean isLocationPermissionDenied() {
        return ContextCompat.checkSelfPermission(App.getAppContext(), "android.permission.ACCESS_FINE_LOCATION") != 0 &&
                ContextCompat.checkSelfPermission(App.getAppContext(), "android.permission.ACCESS_COARSE_LOCATION") != 0;
    }

    public static com.google.android.gms.location.LocationCallback createLocationCallback(final MapScreen mapScreen) {
        return new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                // Results without a location are ignored; this callback stays registered until
                // removed, unlike the one-shot callback of fetchLocationOnce.
                if (result == null || result.getLastLocation() == null) {
                    return;
                }
                setUserLocation(result.getLastLocation());
                if (mapScreen != null) {
                    mapScreen.clearMarkers();
                }
            }
        };
    }

    private static boolean onMarkerClick(MapScreen mapScreen, Marker marker) {
        String stopId = (String) marker.getTag();
        mapScreen.setTitle(stopId);
        Logger.debug("Marker Triggred : " + stopId);
        long uptimeMillis = SystemClock.uptimeMillis();
        // Removing the previous task first keeps only one pending; the new one gets the click time
        // and a 750 ms value.
        handler.removeCallbacks(markerRunnable);
        markerRunnable = new MarkerRunnable(uptimeMillis, 750L, marker, handler);
        handler.post(markerRunnable);
        // Returning false lets the map also run its default marker click handling.
        return false;
    }

    private static void onMapClick(MapScreen mapScreen, LatLng latLng) {
        // The clicked position is not used.
        mapScreen.showUserLocation();
        Logger.debug("Map Triggred");
    }

    public static void moveCameraToDefaultZoom(GoogleMap map, LatLng target) {
        moveCamera(map, target, AppConfig.getGeoZoom());
    }

    public static void moveCamera(GoogleMap map, LatLng target, float zoom) {
        if (map == null || target == null) {
            return;
        }

        // A zero or negative zoom falls back to the configured zoom, while the log line prints the
        // value passed in.
        com.google.android.gms.maps.CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(target, zoom <= 0 ? AppConfig.getGeoZoom() : zoom);
        Logger.debug("Move Camera to :" + target.latitude + " , " + target.longitude + " , " + zoom);
        map.moveCamera(cameraUpdate);
    }

    public static void centerMap(MapScreen mapScreen, GoogleMap map) {
        if (!AppSettings.isGeoEnabled() || map == null) return;
        //check if user is inside bounds and not shifting multi times
        LatLng userPosition = userLocation != null ? new LatLng(userLocation.getLatitude(), userLocation.getLongitude()) : null;
        // The map type records how far centering has gone. Below 2, with a known user inside the
        // bounds, the camera moves to the user and the type becomes 2. Otherwise, below 1, it
        // moves to the configured city position and the type becomes 1. E.g. a first call without
        // location sets 1, and a later call with the user inside sets 2, after which calls do
        // nothing. mapScreen must be non-null.
        if (mapScreen.getMapType() < 2 && userLocation != null && isInsideBounds(userPosition)) {
            moveCameraToDefaultZoom(map, new LatLng(userLocation.getLatitude(), userLocation.getLongitude()));
            Logger.debug("MoveCamera : le centre de la map est changé vers ma position");
            mapScreen.setMapType(2);
        } else if (mapScreen.getMapType() < 1) {
            LatLng position = new LatLng(AppConfig.getGeoLat(), AppConfig.getGeoLng());
            Logger.debug("MoveCamera : deplacer en position par défaut de la ville");
            moveCameraToDefaultZoom(map, position);
            mapScreen.setMapType(1);
        }
    }

    /**
     * Each call registers a new update callback with the client, replacing the one registered before.
     */
    public static void startLocationTracking(final MapScreen mapScreen) {
        if (mapScreen == null) {
            return;
        }

        ensureLocationPermission(new MapCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(Object... objArr) {
                // Permission is checked again right before the request that needs it.
                if (isLocationPermissionDenied()) {
                    return;
                }
                // Removing the previous callback first keeps a single tracking callback
                // registered.
                stopLocationTracking();
                trackingCallback = createLocationCallback(mapScreen);
                getClient().requestLocationUpdates(getLocationRequest(), trackingCallback, null);
            }

            @Override
            public void onFailure(String msg) {
                // The message is "" when permission was refused.
                Logger.error(msg);
            }
        });
    }

    /** Removes the tracking callback, so updates stop and the screen it holds is released. */
    public static void stopLocationTracking() {
        if (trackingCallback != null) {
            getClient().removeLocationUpdates(trackingCallback);
            trackingCallback = null;
        }
    }

    public static void loadMap(com.google.android.gms.maps.SupportMapFragment mapFragment, final MapScreen mapScreen, final io.reactivex.disposables.Disposable disposable) {

        if (mapScreen == null || mapFragment == null) {
            return;
        }

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onMapReady(GoogleMap localGoogleMap) {
                if (localGoogleMap == null) {
                    return;
                }

                localGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                com.google.android.gms.maps.MapsInitializer.initialize(App.getAppContext());
                // The screen receives the map before the camera, listeners and markers are set up.
                mapScreen.onMapReady(localGoogleMap);

                // The my-location layer and compass are turned on only when at least one of the
                // two location permissions is granted.
                if (!isLocationPermissionDenied()) {
                    localGoogleMap.setMyLocationEnabled(true);
                    localGoogleMap.getUiSettings().setCompassEnabled(true);
                }

                // Every time the camera comes to rest, its current target and zoom are reported to
                // the screen.
                localGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        mapScreen.moveCamera(localGoogleMap.getCameraPosition().target, localGoogleMap.getCameraPosition().zoom);
                    }
                });

                //Move Camera
                if (mapScreen.getCenter() != null) {
                    // A centre held by the screen is restored with the screen's zoom; otherwise
                    // centerMap picks a target.
                    moveCamera(localGoogleMap, mapScreen.getCenter(), mapScreen.getZoom());
                } else {
                    centerMap(mapScreen, localGoogleMap);
                }

                startLocationTracking(mapScreen);

                //Get Stops
                if (getStops().isEmpty()) {
                    // Stops are requested only while the cache is empty. The reply is handled on
                    // the main thread, where the bounds and cache are replaced, the screen's
                    // markers cleared and the stop markers added.
                    CoreApi.instance.getNetworkStops(AppConfig.getNetworkId())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<StopsResponse>() {
                        @Override
                        public void onSuccess(StopsResponse response) {
                            // A reply without data throws here and never reaches updateStops.
                            StopsBody body = Objects.requireNonNull(response.getData());
                            updateStops(body.getStops());
                            mapScreen.clearMarkers();
                            initMap(localGoogleMap, mapScreen);

                            Logger.info("test test test");
                        }

                        // A failed load leaves the cache empty and the map without stop markers,
                        // so the next loadMap call requests the stops again.
                        @Override
                        public void onError(Throwable t) {

                        }

                    });
                } else {
                    // Cached stops are drawn at once with no request, until clearCache empties the
                    // cache.
                    initMap(localGoogleMap, mapScreen);
                }
            }
        });
    }
}
