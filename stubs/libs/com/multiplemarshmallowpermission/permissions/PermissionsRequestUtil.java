/*
 * Stands in for PermissionsRequestUtil of the MultipleMarshmallowPermission library
 * (com.multiplemarshmallowpermission.permissions), which no registry serves. A small working
 * replacement written for this project: it sorts a permission request's results into granted,
 * denied and blocked for a PermissionResultsListeners, and offers the app settings for a blocked
 * permission.
 */
package com.multiplemarshmallowpermission.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

public class PermissionsRequestUtil {

    private final Activity activity;
    private final PermissionResultsListeners listener;

    public PermissionsRequestUtil(Activity activity, PermissionResultsListeners listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted = permissions.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionGranted(permissions[i]);
            } else {
                allGranted = false;
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    listener.onPermissionDenied(permissions[i]);
                } else {
                    listener.onPermissionBlocked(permissions[i]);
                }
            }
        }
        if (allGranted) {
            listener.onAllPermissionGranted();
        }
    }

    public void showSettingDialog(final Activity activity, String permission) {
        String name = permission.substring(permission.lastIndexOf('.') + 1);
        new AlertDialog.Builder(activity)
                .setMessage("The " + name + " permission is turned off. Allow it in the app settings to use this feature.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
