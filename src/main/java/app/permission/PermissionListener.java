package app.permission;

import java.util.ArrayList;

import permission.PermissionType;

/**
 * Receives the outcome of a permission check: the permissions granted and the ones denied.
 */
public interface PermissionListener {
    void onPermissionsResult(ArrayList<PermissionType> granted, ArrayList<PermissionType> denied,
                             ArrayList<PermissionType> neverAskAgain, ArrayList<PermissionType> onlyContextual);
}
