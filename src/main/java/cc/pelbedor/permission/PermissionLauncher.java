/*
 * Opens an item's settings screen followed by the mask activity showing its steps. It also checks
 * single permissions for the current process.
 */
package cc.pelbedor.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import org.xutils.x;

class PermissionLauncher {
    public static void openSet(Context context, PermissionItem item,
            Class targetClass) {
        // Each getIntent call parses the URI again, so the check and the launch use two separate
        // intents.
        if (item.getIntent() != null) {
            x.app().startActivity(item.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (Build.MANUFACTURER.toLowerCase().equals("samsung") || Build.MANUFACTURER.toLowerCase()
                    .equals("meizu")) {
                // On these two brands the mask starts 200 ms after the settings intent instead of
                // right away. The Handler posts to the calling thread's looper.
                new Handler().postDelayed(new DelayedMaskOpener(context, item, targetClass), 200);
            } else {
                openMaskView(context, item.getSummary(), targetClass);
            }
        }
    }

    public static boolean checkPermission(PermissionItem item) {
        // A null item or an empty permission counts as granted.
        return item == null || TextUtils.isEmpty(item.permission) || x.app()
                .checkPermission(item.permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void openFloatView(String content) {
    }

    public static void openMaskView(Context context, String text, Class targetClass) {
        // Any exception while starting is printed and not rethrown.
        try {
            Intent intent = new Intent(context, ShowPermissionActivity.class);
            intent.addCategory("android.intent.category.DEFAULT");
            // This key must match the one ShowPermissionActivity reads.
            intent.putExtra("set_step", text);
            context.startActivity(intent);
            Log.i("intent", intent.toUri(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
