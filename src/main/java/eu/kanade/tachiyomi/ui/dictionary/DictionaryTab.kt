package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import android.webkit.JavascriptInterface
import solvitia.anki.AnkiProfile
import solvitia.anki.AnkiProfileStore
import java.io.File
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

private var cachedDictionaryPaths: ArrayList<String>? = null
private var lastDictDirModified: Long = 0L
private var lastProfileHash: Int? = null

fun getDictionaryPaths(context: Context, activeProfileOverride: AnkiProfile?): List<String> {
    val dictRoot = File(context.getExternalFilesDir(null), "dictionaries")
    if (!dictRoot.exists()) return emptyList()
    
    val currentModified = dictRoot.lastModified()
    val profileHash = activeProfileOverride?.hashCode() ?: 0
    
    // The last list is reused while the profile hash and the root folder's modification time are
    // unchanged. A null override hashes to 0.
    if (cachedDictionaryPaths != null && lastProfileHash == profileHash && lastDictDirModified == currentModified) return cachedDictionaryPaths!!
    
    val allDicts = dictRoot.listFiles()?.filter { it.isDirectory }?.mapNotNull { it.name } ?: emptyList()
    if (allDicts.isEmpty()) return emptyList()

    val (prefs, preferences) = try {
        val store = Injekt.get<PreferenceStore>()
        val p = DictionaryPreferences(store)
        store to p
    } catch (e: Exception) {
        // Without a preference store, every dictionary folder is returned in listing order,
        // unfiltered and uncached.
        return allDicts.map { File(dictRoot, it).absolutePath }
    }

    // Only migrate legacy settings when no override is provided
    val profile = if (activeProfileOverride == null) {
        preferences.profileStore.migrateIfEmpty(
            "Default",
            AnkiProfileStore.LegacyAnkiValues(
                prefs.getString("pref_anki_deck", "").get(),
                prefs.getString("pref_anki_model", "").get(),
                prefs.getString("pref_anki_field_map", "{}").get(),
                prefs.getString("pref_anki_default_tags", "solvitia").get(),
                prefs.getBoolean("pref_anki_duplicate_check", true).get(),
                prefs.getString("pref_anki_duplicate_scope", "deck").get(),
                prefs.getString("pref_anki_duplicate_action", "prevent").get(),
                prefs.getString("pref_dict_anki_crop_mode", "full").get()
            ),
            allDicts
        )
        preferences.profileStore.getActiveProfile()
    } else {
        activeProfileOverride
    }

    // 1. Get order from profile
    val order = profile.dictionaryOrder
    
    // 2. Split allDicts into "known" (in order) and "new" (not in order)
    val knownInOrder = order.filter { it in allDicts }
    // Folders missing from the order go after the ordered ones, in listing order. Example: order
    // [B, A] with folders [A, B, C] gives [B, A, C].
    val newDicts = allDicts.filter { it !in profile.dictionaryOrder }
    
    // 3. Combine: knownInOrder + newDicts
    var sortedNames = knownInOrder + newDicts
    
    // 4. Respect enabled/disabled state (filter out disabled ones)
    val enabled = profile.enabledDictionaries
    // An empty enabled set means every dictionary stays enabled.
    if (enabled.isNotEmpty()) {
        sortedNames = sortedNames.filter { it in enabled }
    }

    val finalPaths = ArrayList(sortedNames.map { File(dictRoot, it).absolutePath })
    cachedDictionaryPaths = finalPaths
    lastProfileHash = profileHash
    lastDictDirModified = currentModified
    return finalPaths
}

/**
 * JavaScriptInterface that serves the payload JSON to the web view.
 */
private class PayloadBridge {
    /**
     * Volatile because JavaScript calls getJson on a bridge thread, not the thread that sets the
     * value.
     */
    @Volatile var _json: String = ""

    @JavascriptInterface
    fun getJson(): String = _json
}
