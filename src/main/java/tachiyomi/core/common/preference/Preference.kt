/*
 * Defines the contract for one typed setting as a preference store hands it out. The toggle
 * extension below is built on get and set alone.
 */
package tachiyomi.core.common.preference

import kotlinx.coroutines.flow.Flow

/**
 * One stored setting under [key], read as [get] (its default while unset) and watched through
 * [changes].
 */
interface Preference<T> {

    fun key(): String

    fun get(): T

    fun set(value: T)

    fun delete()

    /** Emits the current value, then the value after each change of this key. */
    fun changes(): Flow<T>

    companion object {
        /** Keys of app state, kept apart from the user's settings. */
        fun appStateKey(key: String): String = "__APP_STATE_$key"
    }
}

/** Flips a boolean preference and returns the new value. */
fun Preference<Boolean>.toggle(): Boolean {
    set(!get())
    // toggle reads the store again instead of returning the value it computed, so the result is
    // whatever the store now holds.
    return get()
}
