/*
 * Packs the settings-screen actions that need up to four captured values into one function object,
 * and invoke switches on the type code. The secondary constructors fix both the code and the slot
 * each argument lands in, and the branch casts below depend on that mapping. For example, the font
 * constructor puts the preference in first, the font name in second, the imported-font list in
 * third and the context in fourth. Several branches first close a dialog by setting a Boolean
 * state to false and then launch a coroutine in the captured scope.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import solvitia.audio.WordAudioSource
import com.dorrotix.chimareader.data.FontManager
import eu.kanade.tachiyomi.data.cache.ChapterCache
import eu.kanade.tachiyomi.data.cache.PagePreviewCache
import eu.kanade.tachiyomi.data.ocr.OcrManager
import eu.kanade.tachiyomi.data.sync.service.GoogleDriveSyncService
import eu.kanade.tachiyomi.source.online.all.MangaDex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.core.common.util.lang.launchNonCancellable
import tachiyomi.domain.manga.interactor.DeleteFavoriteEntries

// Lambda holder whose behaviour is selected by [type]
class SettingsEhScreenLambda5 private constructor(
    private val type: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
) : () -> Any? {

    /**
     * Moves the state into the second slot and keeps type, first, third and fourth as given.
     */
    constructor(type: Int, state: MutableState<*>, first: Any?, third: Any?, fourth: Any?) :
        this(type, first, state, third, fourth)

    /**
     * Fixes type 6, the font-deletion branch.
     */
    constructor(context: Context, preference: Preference<*>, fontName: State<*>, importedFonts: MutableState<*>) :
        this(6, preference, fontName, importedFonts, context)

    /**
     * Fixes type 8, which the else branch handles, with name in second, sources in third and url
     * in fourth.
     */
    constructor(onChange: Function1<*, *>, sources: List<*>, name: MutableState<*>, url: MutableState<*>) :
        this(8, onChange, name, sources, url)

    /**
     * Fixes type 5, the OCR branch, with the Boolean state in second.
     */
    constructor(scope: CoroutineScope, manager: OcrManager, context: Context, state: MutableState<*>) :
        this(5, scope, state, manager, context)

    /**
     * Lets the caller pick the type; branches 2 and 3 read this layout, with the cache in second,
     * the int state in third and the context in fourth.
     */
    constructor(scope: CoroutineScope, cache: Any?, context: Context, state: MutableIntState, type: Int) :
        this(type, scope, cache, state, context)

    override fun invoke(): Any? {
        when (type) {
            // Closes the dialog before starting the favourite-entry deletion, so the dialog state
            // does not wait on that work.
            0 -> {
                (second as MutableState<Boolean>).value = false
                val scope = first as CoroutineScope
                val entries = third as DeleteFavoriteEntries
                val context = fourth as Context
                scope.launchNonCancellable(Function2SettingsEhScreenLambda6(entries, context, null))
                return Unit
            }
            // Same pattern for the Google Drive sync action: the dialog state is set to false,
            // then a coroutine starts in the captured scope.
            1 -> {
                (second as MutableState<Boolean>).value = false
                (first as CoroutineScope).launch(block = Function2SettingsDataScreenLambda10counter(third as GoogleDriveSyncService, fourth as Context, null))
                return Unit
            }
            // The chapter cache, context and int state all go to the coroutine; this branch
            // neither reads nor changes the int state itself.
            2 -> {
                val cache = second as ChapterCache
                val context = fourth as Context
                val state = third as MutableIntState
                (first as CoroutineScope).launchNonCancellable(Function2SettingsDataScreenLambda7(cache, context, state, null))
                return Unit
            }
            3 -> {
                // Works like the chapter-cache branch, but for the page-preview cache.
                val cache = second as PagePreviewCache
                val context = fourth as Context
                val state = third as MutableIntState
                (first as CoroutineScope).launchNonCancellable(Function2SettingsDataScreenLambda8(cache, context, state, null))
                return Unit
            }
            // Closes the dialog, then launches the MangaDex source work with launchIO.
            4 -> {
                (second as MutableState<Boolean>).value = false
                (first as CoroutineScope).launchIO(Function2SettingsMangadexScreenLambda5(third as MangaDex, fourth as Context, null))
                return Unit
            }
            5 -> {
                val manager = third as OcrManager
                val context = fourth as Context
                // Unlike branches 0, 1 and 4, this one does not set the Boolean state here; it
                // passes it to the coroutine.
                val state = second as MutableState<Boolean>
                (first as CoroutineScope).launch(block = Function2SettingsReaderScreenLambda4(manager, context, state, null))
                return Unit
            }
            6 -> {
                // Deletes the font named by the state and reloads the imported-font list into
                // third so the list shows the deletion. It then clears the font preference, even
                // when the deleted font was not the one stored there.
                val fontName = (second as MutableState<String>).value
                val context = fourth as Context
                FontManager.deleteFont(context, fontName)
                val importedFonts = FontManager.getImportedFonts(context)
                (third as MutableState<List<String>>).value = importedFonts
                return (first as Preference<String>).set("")
            }
            7 -> {
                val input = second as MutableState<String>
                // Trims the input, then compares it without regard to case against both the list
                // in third and the list in fourth; "  Tags " becomes "Tags" and is rejected if
                // either list holds "tags".
                val name = input.value.trim()
                val existingFields =
                    (third as MutableState<List<String>>).value + (fourth as State<List<String>>).value
                var hasDuplicateEntries = false
                if (existingFields.isNotEmpty()) {
                    val any = existingFields.any { it.equals(name, ignoreCase = true) }
                    if (any) {
                        hasDuplicateEntries = true
                    }
                }
                // For a new, non-blank name the callback gets the name, an empty string and true,
                // and the input is cleared; otherwise invoke returns Unit and the input keeps its
                // text.
                return if (!(name.isBlank() || hasDuplicateEntries)) {
                    (first as (String, String, Boolean) -> Unit).invoke(name, "", true)
                    input.setValue("")
                } else {
                    // do nothing if empty or already exists
                }
            }
            else -> {
                // Adds a word-audio source only when both name and url are non-blank. The new list
                // is the list from third with the source appended, and it goes to the callback
                // rather than changing the old list. Values are not trimmed, and there is no
                // duplicate check, so the same name can be added twice.
                val name = second as MutableState<String>
                return if (!name.value.isBlank()) {
                    return if (!(fourth as MutableState<String>).value.isBlank()) {
                        val source = WordAudioSource(name = name.value, url = (fourth as MutableState<String>).value)
                        val list = (third as List<WordAudioSource>) + source
                        (first as (List<WordAudioSource>) -> Unit).invoke(list)
                        name.setValue("")
                        (fourth as MutableState<String>).setValue("") // Setting value to "" clears input field after adding source.
                    } else {
                        // url cannot be empty
                    }
                } else {
                    // name cannot be empty
                }
            }
        }
    }
}
