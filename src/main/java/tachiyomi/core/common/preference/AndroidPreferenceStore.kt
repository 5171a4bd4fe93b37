/*
 * Hands out typed Preference objects that read and write one SharedPreferences file through a pair
 * of accessor lambdas per type. Every get reads the file again, so no value is cached here.
 * keyFlow is a cold callbackFlow, so each collector of changes() runs its block anew: it registers
 * its own listener when collection starts and removes that listener when collection ends.
 */
package tachiyomi.core.common.preference

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * The app's settings in Android's SharedPreferences, so they outlive the activity and the process.
 */
class AndroidPreferenceStore(
    context: Context,
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE),
) : PreferenceStore {

    // A null key means the whole file was cleared.
    private val keyFlow: Flow<String?> = callbackFlow {
        // trySend returns at once, which suits a listener callback that cannot suspend.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> trySend(key) }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // awaitClose keeps the flow open until the collector cancels, then unregisters this
        // collector's listener.
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /**
     * A missing key reads as defaultValue, and a null result from getString is also mapped to the
     * default.
     */
    override fun getString(key: String, defaultValue: String): Preference<String> =
        AndroidPreference(key, defaultValue, { k, d -> getString(k, d) ?: d }, { k, v -> putString(k, v) })

    /**
     * If the key already holds a value of another type, SharedPreferences throws
     * ClassCastException on read. The same holds for getBoolean.
     */
    override fun getInt(key: String, defaultValue: Int): Preference<Int> =
        AndroidPreference(key, defaultValue, { k, d -> getInt(k, d) }, { k, v -> putInt(k, v) })

    override fun getBoolean(key: String, defaultValue: Boolean): Preference<Boolean> =
        AndroidPreference(key, defaultValue, { k, d -> getBoolean(k, d) }, { k, v -> putBoolean(k, v) })

    override fun getStringSet(key: String, defaultValue: Set<String>): Preference<Set<String>> =
        AndroidPreference(key, defaultValue, { k, d -> getStringSet(k, d) ?: d }, { k, v -> putStringSet(k, v) })

    /**
     * The value is stored as a string. An absent key reads as defaultValue without calling
     * deserializer, and anything deserializer throws reaches the caller of get().
     */
    override fun <T> getObject(
        key: String,
        defaultValue: T,
        serializer: (T) -> String,
        deserializer: (String) -> T,
    ): Preference<T> = AndroidPreference(
        key,
        defaultValue,
        { k, d -> getString(k, null)?.let(deserializer) ?: d },
        { k, v -> putString(k, serializer(v)) },
    )

    /**
     * The class is inner, so every preference uses the store's sharedPreferences and keyFlow. read
     * runs with the preferences as its receiver and write with an editor as its receiver.
     */
    private inner class AndroidPreference<T>(
        private val key: String,
        private val defaultValue: T,
        private val read: SharedPreferences.(String, T) -> T,
        private val write: SharedPreferences.Editor.(String, T) -> Unit,
    ) : Preference<T> {

        override fun key(): String = key

        override fun get(): T = sharedPreferences.read(key, defaultValue)

        override fun set(value: T) {
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // a get right after set already sees the new value.
            sharedPreferences.edit().apply { write(key, value) }.apply()
        }

        override fun delete() {
            // After delete, get returns defaultValue again.
            sharedPreferences.edit().remove(key).apply()
        }

        // onStart feeds the key itself through map, so the first emission is a fresh read. A null
        // key passes the filter, so clearing the whole file refreshes every collector. Values come
        // from get, not from the event, and conflate lets a slow collector skip straight to the
        // newest one.
        override fun changes(): Flow<T> = keyFlow
            .filter { it == key || it == null }
            .onStart { emit(key) }
            .map { get() }
            .conflate()
    }
}
