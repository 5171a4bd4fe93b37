/*
 * Declares the factory that callers use to get typed preferences by key and default. getEnum
 * builds on getObject and stores a constant's name. Renaming an enum constant therefore makes
 * values stored under the old name read as the default.
 */
package tachiyomi.core.common.preference

interface PreferenceStore {

    fun getString(key: String, defaultValue: String = ""): Preference<String>

    /**
     * Without a default, an unset int reads as 0. getInt("a", 1) picks this overload and getInt(1,
     * "a") picks the one below, because the argument types decide which is used.
     */
    fun getInt(key: String, defaultValue: Int = 0): Preference<Int>

    /** The same preference, for callers that give the default first. */
    fun getInt(defaultValue: Int, key: String): Preference<Int> = getInt(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean = false): Preference<Boolean>

    /**
     * An unset string set reads as the empty set.
     */
    fun getStringSet(key: String, defaultValue: Set<String> = emptySet()): Preference<Set<String>>

    /** A value stored as the string [serializer] makes of it. */
    fun <T> getObject(
        key: String,
        defaultValue: T,
        serializer: (T) -> String,
        deserializer: (String) -> T,
    ): Preference<T>
}

/** An enum stored by its name; an unknown name reads as the default. */
inline fun <reified T : Enum<T>> PreferenceStore.getEnum(key: String, defaultValue: T): Preference<T> =
    getObject(
        key = key,
        defaultValue = defaultValue,
        serializer = { it.name },
        deserializer = { name -> enumValues<T>().firstOrNull { it.name == name } ?: defaultValue },
    )
