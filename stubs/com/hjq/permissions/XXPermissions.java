// Stand-in for XXPermissions (not served): checks the permissions, asks for the missing ones
// (the all-files access page for MANAGE_EXTERNAL_STORAGE, the system dialog for the others) and
// then reports what is granted and what is denied.
package com.hjq.permissions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private static int requests;

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    /**
     * When all-files access is missing on API 30 and up, this stub opens only its settings page,
     * and any other missing permission in the list is then reported denied without a dialog;
     * XXPermissions instead goes on to ask for the remaining permissions once that page returns.
     */
    public void request(OnPermissionCallback callback) {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            report(callback);
        } else if (denied.contains(Permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 30) {
            ask(new ActivityResultContracts.StartActivityForResult(),
                    new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName())), callback);
        } else {
            if (denied.remove(Permission.MANAGE_EXTERNAL_STORAGE)) {
                denied.addAll(Arrays.asList(Permission.Group.STORAGE));
            }
            ask(new ActivityResultContracts.RequestMultiplePermissions(), denied.toArray(new String[0]), callback);
        }
    }

    private <I, O> void ask(ActivityResultContract<I, O> contract, I input, OnPermissionCallback callback) {
        List<ActivityResultLauncher<I>> launcher = new ArrayList<>(1);
        launcher.add(activity.getActivityResultRegistry().register("XXPermissions#" + requests++, contract, result -> {
            launcher.get(0).unregister();
            report(callback);
        }));
        launcher.get(0).launch(input);
    }

    private void report(OnPermissionCallback callback) {
        List<String> denied = denied();
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, false);
        }
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private boolean isGranted(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
                    : isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
