package app.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fr.torrolix.grandlac.App;
import permission.PermissionType;

/**
 * Checks runtime permissions outside an activity: it cannot show the system dialog, so the
 * listener gets at once which of the requested permissions the app holds and which it lacks.
 * Screens ask for them through permission.PermissionRequester.
 */
public final class PermissionRequester {
    private static final PermissionRequester INSTANCE = new PermissionRequester();

    private final List<PermissionType> requested = new ArrayList<>();

    private PermissionRequester() {
    }

    public static PermissionRequester getInstance() {
        return INSTANCE;
    }

    public void request(PermissionType... types) {
        requested.clear();
        requested.addAll(Arrays.asList(types));
    }

    public void setCallback(PermissionListener listener) {
        ArrayList<PermissionType> granted = new ArrayList<>();
        ArrayList<PermissionType> denied = new ArrayList<>();
        for (PermissionType type : requested) {
            if (ContextCompat.checkSelfPermission(App.getAppContext(), type.getPermission()) == PackageManager.PERMISSION_GRANTED) {
                granted.add(type);
            } else {
                denied.add(type);
            }
        }
        listener.onPermissionsResult(granted, denied, new ArrayList<>(), new ArrayList<>());
    }
}
