// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions of RxPermissions 0.10.x (RxJava 2), which is not
// served here: only the members the app calls. It shows no system dialog: each permission is reported as
// the platform currently holds it (granted or not), which the host or a test may set beforehand.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void setLogging(boolean logging) {
    }

    private Context context() {
        return activity != null ? activity : fragment.requireContext();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One item: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (!isGranted(permission)) return false;
            }
            return true;
        });
    }

    /** One Permission item per requested permission. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.fromArray(permissions)
                .map(permission -> new Permission(permission, isGranted(permission), false));
    }

    /** One Permission item for all the requested permissions: granted when every one is granted. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return request(permissions)
                .map(granted -> new Permission(String.join(", ", permissions), granted, false));
    }
}
