/*
 * Top-level helpers that read, write and delete typed values in one private preferences file, each
 * keyed by the key's rawKey. Every call reopens the file by name instead of holding a reference to
 * it. Helpers that take a nullable Context do nothing on a write when it is null, and the string
 * read then returns null. The other helpers require a Context, and every write is applied
 * asynchronously with apply().
 */
@file:JvmName("SharedPreferencesUtilKt")

package com.quaritor.learn.violin.model.state

import android.content.Context

/**
 * Name of the preferences file shared with SharedPreferencesUtil; changing it makes previously
 * saved values unreachable.
 */
const val SHARED_PREFERENCE_FILE = "ux2RlMjwTf"

fun Context?.setString(key: QuaritorPersistenceKey, value: String) {
    this?.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
        ?.edit()?.putString(key.rawKey, value)?.apply()
}

/**
 * Returns null both when the context is null and when the key was never written.
 */
fun Context?.getString(key: QuaritorPersistenceKey) =
    this?.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
        ?.getString(key.rawKey, null)

fun Context.containsKey(key: QuaritorPersistenceKey): Boolean =
    getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE).contains(key.rawKey)

/**
 * Read-copy-write: for example, {"a"} plus "b" is stored as {"a","b"}, while adding "a" again
 * writes back the same contents.
 */
fun addToStringSet(context: Context?, stringSetKey: QuaritorPersistenceKey, newValue: String) {
    val currentSet =
        context?.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
            ?.getStringSet(stringSetKey.rawKey, setOf()).orEmpty()
    // A new mutable copy is needed because the set returned by getStringSet must not be modified
    // in place.
    val newSet = currentSet.toMutableSet()
    newSet.add(newValue)
    context?.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
        ?.edit()?.putStringSet(stringSetKey.rawKey, newSet)?.apply()
}

/**
 * A missing key yields an empty set, so callers never see null.
 */
fun getStringSet(context: Context, key: QuaritorPersistenceKey): Set<String> {
    return context.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
        .getStringSet(key.rawKey, setOf()).orEmpty()
}

fun setStringSet(context: Context?, key: QuaritorPersistenceKey, value: Set<String>) {
    context?.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
        ?.edit()?.putStringSet(key.rawKey, value)?.apply()
}

fun Context.setInt(key: QuaritorPersistenceKey, value: Int) {
    getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
        .edit().putInt(key.rawKey, value).apply()
}

/**
 * An absent key reads as 0, the same value as a stored 0.
 */
fun Context.getInt(
    key: QuaritorPersistenceKey,
) = getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
    .getInt(key.rawKey, 0)

fun Context.setLong(key: QuaritorPersistenceKey, value: Long) {
    getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
        .edit().putLong(key.rawKey, value).apply()
}

/**
 * An absent key reads as 0L.
 */
fun Context.getLong(
    key: QuaritorPersistenceKey,
) = getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
    .getLong(key.rawKey, 0L)

fun Context.setBoolean(key: QuaritorPersistenceKey, value: Boolean) {
    getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
        .edit().putBoolean(key.rawKey, value).apply()
}

/**
 * An absent key reads as false, the same value as a stored false.
 */
fun Context.getBoolean(
    key: QuaritorPersistenceKey,
) = getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
    .getBoolean(key.rawKey, false)

/**
 * After removal, each getter here returns its default for this key.
 */
fun deleteValueForKey(context: Context, key: QuaritorPersistenceKey) {
    context.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
        .edit().remove(key.rawKey).apply()
}
