/*
 * Reads and writes strings in the private app_prefs preferences of the running application. Writes
 * use apply, so they reach disk asynchronously.
 */
package app_package.app_utils

import android.content.Context
import android.content.SharedPreferences

import app_package.core.BaseApplication

/**
 * The app's own SharedPreferences.
 */
object Prefs {

    /**
     * Looked up on each access, so BaseApplication.onCreate must already have run.
     */
    private val prefs: SharedPreferences
        get() = BaseApplication.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String): String? {
        return prefs.getString(key, defValue)
    }

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
