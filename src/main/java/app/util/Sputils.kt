package app.util

import android.content.Context
import com.selrelin.chjnewaa.bean.Constant

/**
 * Reads and writes the app's settings, such as the user code, in its SharedPreferences.
 */
object Sputils {

    /**
     * A missing key, or a null stored under it, gives defValue, so callers never get null.
     */
    fun getString(key: String, defValue: String, context: Context): String {
        return context.getSharedPreferences(Constant.sp_context, Context.MODE_PRIVATE)
            .getString(key, defValue) ?: defValue
    }

    /**
     * apply() saves in the background and does not block the caller.
     */
    fun setString(key: String, value: String, context: Context) {
        context.getSharedPreferences(Constant.sp_context, Context.MODE_PRIVATE)
            .edit().putString(key, value).apply()
    }
}
