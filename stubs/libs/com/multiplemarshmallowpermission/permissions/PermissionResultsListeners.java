/*
 * Stands in for PermissionResultsListeners of the MultipleMarshmallowPermission library
 * (com.multiplemarshmallowpermission.permissions), which no registry serves. A small working
 * replacement written for this project: the callbacks PermissionsRequestUtil reports to.
 */
package com.multiplemarshmallowpermission.permissions;

public interface PermissionResultsListeners {

    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    /** Denied with "don't ask again": only the app settings can grant it now. */
    void onPermissionBlocked(String permission);

    void onAllPermissionGranted();
}
