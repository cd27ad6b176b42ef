/*
 * Stateless helpers for date and duration text, random strings, recursive file deletion and an
 * activity's navigation-bar flags; no method here depends on another's state.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.WindowManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

object AppUtils {

    //格式化时间戳
    @SuppressLint("SimpleDateFormat")
    fun formatTimestamp(timestamp: Long, pattern: String): String {
        // The timestamp is taken in seconds and scaled to milliseconds, so 90 becomes Date(90000);
        // formatting uses the device's default time zone.
        val date = Date(timestamp * 1000)
        return SimpleDateFormat(pattern).format(date)
    }

    /**
     * Draws each character uniformly from 62 letters and digits; a zero or negative length gives
     * an empty string.
     */
    fun randomString(length: Int): String {
        val random = Random()
        val stringBuffer = StringBuffer()
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray()
        for (i in 0 until length) {
            val index = random.nextInt(chars.size)
            stringBuffer.append(chars[index])
        }
        return stringBuffer.toString()
    }

    @SuppressLint("SimpleDateFormat")
    fun getCurrentDate(): String {
        return SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
    }


    /**
     * Clears only the translucent-navigation flag that setImmersiveMode adds; the hide-navigation
     * visibility set there is left in place.
     */
    fun resetWindowFlags(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }


    /**
     * Splits milliseconds into zero-padded fields: 3725000 gives 1 h, 2 min, 5 s, so "01:02:05";
     * hours above 99 keep all digits, as in "100:00:00".
     */
    fun formatDuration(time: Long): String {
        try {
            val hour = time / (1000 * 60 * 60)
            val minute = (time - hour * (1000 * 60 * 60)) / (1000 * 60)
            val second = (time - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000
            val hour2 = if (hour < 10) "0$hour" else "$hour"
            val minute2 = if (minute < 10) "0$minute" else "$minute"
            val second2 = if (second < 10) "0$second" else "$second"
            return "$hour2:$minute2:$second2"
        } catch (e: Exception) {
            return "00:00:00"
        }
    }

    /**
     * Returns the current four-digit year for 0 and the two-digit month for 1; any other value
     * yields an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    fun getDatePart(i: Int): String {
        var result = ""
        when (i) {
            0 -> result = SimpleDateFormat("yyyy").format(Date(System.currentTimeMillis()))
            1 -> result = SimpleDateFormat("MM").format(Date(System.currentTimeMillis()))
            else -> {
            }
        }
        return result
    }

    /**
     * Children are deleted before their folder because File.delete fails on a non-empty directory;
     * a missing path does nothing.
     */
    fun deleteRecursively(file: File) {
        if (file.exists() && file.isDirectory) {
            val childFiles = file.listFiles()
            // listFiles gives null for a folder that cannot be read; then only the folder is tried.
            for (mChild in childFiles ?: emptyArray()) {
                deleteRecursively(mChild)
            }
            file.delete()
        }
        if (file.isFile) {
            file.delete()
        }
    }

    /**  隐藏系统底部导航栏 */
    fun setImmersiveMode(activity: Activity) {
        // Any exception from the window is swallowed, so callers never see a failure.
        try {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        } catch (e: Exception) {
        }
    }
}
