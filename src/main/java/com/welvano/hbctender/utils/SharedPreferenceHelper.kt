/*
 * Each getInstance call wraps the preferences file of the application instance, so every helper
 * reads and writes the same values. Writes go through apply, which changes the in-memory values at
 * once and the disk later. The operator get and set handle strings, setBool, setInt and getInt
 * handle typed values, and the generic get returns whatever type was stored.
 */
package com.welvano.hbctender.utils

import android.content.Context
import android.content.SharedPreferences
import com.welvano.hbctender.activities.ShapeeApplication

/**
 * The app's key-value store, kept in one private preferences file. Values are strings unless
 * written with setBool/setInt; setting a null string removes the key.
 */
class SharedPreferenceHelper private constructor(context: Context) {
    private val mPreferences: SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    operator fun get(key: String): String? = mPreferences.getString(key, null)

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultValue: T? = null): T? = mPreferences.all[key] as T? ?: defaultValue

    operator fun set(key: String, value: String?) {
        if (value == null) mPreferences.edit().remove(key).apply()
        else mPreferences.edit().putString(key, value).apply()
    }

    fun setBool(key: String, value: Boolean) = mPreferences.edit().putBoolean(key, value).apply()

    fun setInt(key: String, value: Int) = mPreferences.edit().putInt(key, value).apply()

    /**
     * A missing key reads as 0.
     */
    fun getInt(key: String): Int = mPreferences.getInt(key, 0)

    companion object {
        private const val PREFS_NAME = "hbctender_prefs"

        // Throws if the application instance is not set yet.
        @JvmStatic
        fun getInstance(): SharedPreferenceHelper = SharedPreferenceHelper(ShapeeApplication.instance!!)

        @get:JvmName("instanceProperty")
        val instance: SharedPreferenceHelper
            get() = getInstance()
    }
}
