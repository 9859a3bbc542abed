/*
 * Injectable wrapper that reads and writes single string and int values in the same private
 * preferences file used by the top-level helpers. Each typed-key overload forwards to the
 * raw-string-key version, and every write is queued to disk with apply().
 */
package com.quaritor.learn.violin.model.state

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

class SharedPreferencesUtil @Inject constructor(val appContext: Context) {
    private fun getSp(): SharedPreferences =
        appContext.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)

    fun getString(key: QuaritorPersistenceKey): String? = getString(key.rawKey)
    fun setString(key: QuaritorPersistenceKey, value: String) = setString(key.rawKey, value)

    /**
     * Returns null when the key is absent, unlike the top-level Context.getInt, which returns 0. A
     * stored Int.MIN_VALUE also reads back as null, because it equals the sentinel.
     */
    fun getInt(key: QuaritorPersistenceKey): Int? = getInt(key.rawKey)
    fun setInt(key: QuaritorPersistenceKey, value: Int) = setInt(key.rawKey, value)

    // Int.MIN_VALUE marks a missing value
    fun getInt(key: String): Int? =
        getSp().getInt(key, Int.MIN_VALUE).takeIf { it != Int.MIN_VALUE }

    fun getString(key: String): String? = getSp().getString(key, null)

    fun setInt(key: String, value: Int) {
        getSp().edit().putInt(key, value).apply()
    }

    fun setString(key: String, value: String) {
        getSp().edit().putString(key, value).apply()
    }
}
