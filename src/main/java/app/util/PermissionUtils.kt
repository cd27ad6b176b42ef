/*
 * Requests external storage read and write permissions through XXPermissions. It shows the same
 * short toast whenever a permission is refused. It also reads the app's version code.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.selrelin.chjnewaa.R

object PermissionUtils {

    fun requestStoragePermission(activity: Activity) {
        try {
            XXPermissions.with(activity)
                .constantRequest()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .request(object : OnPermission {
                    // When only some permissions were granted, the user is warned, but no settings
                    // screen opens.
                    override fun hasPermission(granted: List<String>, allGranted: Boolean) {
                        if (!allGranted) {
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.tip_permiss),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // A denial shows the toast and then opens the app's permission settings
                    // screen, so the user can grant it there.
                    override fun noPermission(denied: List<String>, doNotAskAgain: Boolean) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.tip_permiss),
                            Toast.LENGTH_SHORT
                        ).show()
                        XXPermissions.gotoPermissionSettings(activity)
                    }
                })

        } catch (e: Exception) {
            // A failure while starting the request only shows the toast and does not propagate.
            Toast.makeText(activity, activity.getString(R.string.tip_permiss), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Returns the installed versionCode. If the package cannot be found, it logs the trace and
     * returns 13 instead.
     */
    fun getVersionCode(context: Context): Int {
        val mPackageManager = context.packageManager
        return try {
            val mPackageInfo = mPackageManager.getPackageInfo(context.packageName, 0)
            mPackageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            13
        }
    }
}
