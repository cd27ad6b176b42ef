// Stand-in for XXPermissions: runtime permission requests through the activity's ActivityResultRegistry.
// Granted permissions go to hasPermission (isAll when nothing was refused), refused ones to noPermission
// (quick = some were refused permanently). constantRequest() asks once more for non-permanent refusals.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private boolean constant;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions constantRequest() {
        constant = true;
        return this;
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String p : permissions) if (!this.permissions.contains(p)) this.permissions.add(p);
        }
        return this;
    }

    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(missing);
        ask(missing, granted, constant, callback);
    }

    private void ask(List<String> toAsk, List<String> granted, boolean retry, OnPermission callback) {
        // Here an activity that is not a ComponentActivity gets its missing permissions reported
        // as refused without any prompt, whereas the XXPermissions library can request from any
        // Activity.
        if (!(activity instanceof ComponentActivity)) {
            // Without an ActivityResultRegistry there is no way to receive the answer.
            finish(granted, toAsk, callback);
            return;
        }
        String key = "XXPermissions#" + NEXT_KEY.incrementAndGet();
        final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher.get().unregister();
                    List<String> nowGranted = new ArrayList<>(granted);
                    List<String> denied = new ArrayList<>();
                    boolean askable = false;
                    for (String p : toAsk) {
                        if (Boolean.TRUE.equals(result.get(p))) {
                            nowGranted.add(p);
                        } else {
                            denied.add(p);
                            askable |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                        }
                    }
                    // The library keeps asking after each refusal until every permission is
                    // granted or permanently refused, while this stub stops after the single extra
                    // round.
                    if (retry && askable) {
                        ask(denied, nowGranted, false, callback);
                    } else {
                        finish(nowGranted, denied, callback);
                    }
                }));
        launcher.get().launch(toAsk.toArray(new String[0]));
    }

    private void finish(List<String> granted, List<String> denied, OnPermission callback) {
        if (!granted.isEmpty()) callback.hasPermission(granted, denied.isEmpty());
        if (!denied.isEmpty()) {
            boolean quick = false;
            for (String p : denied) quick |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            callback.noPermission(denied, quick);
        }
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
