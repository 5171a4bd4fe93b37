/*
 * Packs two unrelated callbacks into one Function1 whose thirteen loosely typed slots are read
 * differently per variant. Each secondary constructor fixes the variant and places its arguments
 * into the slots, and invoke casts the slots back to the types that variant expects. For variant 0
 * the argument is a LazyListScope: invoke adds an optional permission warning item, then a header
 * item and a block of extension rows for each entry of the state's item map. For any other variant
 * the argument is a word, which is forwarded with every stored value to
 * PushLookupDefaults.pushLookupWithDefaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.browse

import android.content.Context
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateList
import cafe.adriel.voyager.navigator.Navigator
import solvitia.DictionaryRepository
import solvitia.anki.AnkiProfile
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.ui.model.`NavTabLayout$$ExternalSyntheticLambda0`
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionUiModel
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionsScreenModel
import eu.kanade.tachiyomi.ui.reader.viewer.PushLookupDefaults
import exh.recs.`RecommendsScreen$$ExternalSyntheticLambda4`
import kotlinx.coroutines.CoroutineScope

// Variant 0 fills the extension list, variant 1 pushes a dictionary lookup for a word.
class `ExtensionsScreenKt$$ExternalSyntheticLambda22` private constructor(
    val variant: Int,
    val flag: Boolean,
    val stateOrScope: Any?,
    val context: Context,
    val headerActionOrProfile: Any?,
    val navigatorOrRepository: Any?,
    val callback: Function1<Any?, Any?>,
    val handlerOrState: Any?,
    val handlerOrList: Any?,
    val handlerOrIntState: Any?,
    val handlerOrText: Any?,
    val handlerOrSecondText: Any?,
    val mutableState: MutableState<Any?>,
) : Function1<Any?, Any?> {

    /**
     * Builds variant 1. The slot order differs from the parameter order: firstState goes into the
     * last slot, mutableState, and secondState goes into handlerOrState. invoke reads them back in
     * the original order, so the two states must stay in these slots.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        profile: AnkiProfile,
        repository: DictionaryRepository,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        list: SnapshotStateList<Any?>,
        flag: Boolean,
        intState: MutableIntState,
        callback: Function1<Any?, Any?>,
        firstText: String,
        secondText: String,
    ) : this(
        1,
        flag,
        scope,
        context,
        profile,
        repository,
        callback,
        secondState,
        list,
        intState,
        firstText,
        secondText,
        firstState,
    )

    /**
     * Builds variant 0. The six item actions fill callback and the five handler slots in order,
     * and invoke hands them to the row content in that same order together with itemState.
     */
    constructor(
        flag: Boolean,
        state: ExtensionsScreenModel.State,
        context: Context,
        headerAction: Function0<Any?>,
        navigator: Navigator,
        firstItemAction: Function1<Any?, Any?>,
        secondItemAction: Function1<Any?, Any?>,
        thirdItemAction: Function1<Any?, Any?>,
        fourthItemAction: Function1<Any?, Any?>,
        fifthItemAction: Function1<Any?, Any?>,
        sixthItemAction: Function1<Any?, Any?>,
        itemState: MutableState<Any?>,
    ) : this(
        0,
        flag,
        state,
        context,
        headerAction,
        navigator,
        firstItemAction,
        secondItemAction,
        thirdItemAction,
        fourthItemAction,
        fifthItemAction,
        sixthItemAction,
        itemState,
    )

    /**
     * All casts happen at call time, so a slot holding the wrong type fails with
     * ClassCastException when invoked rather than when constructed.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun invoke(obj: Any?): Any? {
        // Only 0 selects the list branch; every other variant value, not just 1, takes the lookup
        // path.
        when (variant) {
            0 -> {
                val scope = obj as LazyListScope
                val state = this.stateOrScope as ExtensionsScreenModel.State
                // The warning is added only when flag is false and an installer is set that
                // requires a system permission; a null installer skips it.
                if (!this.flag) {
                    val installer: BasePreferences.ExtensionInstaller? = state.installer
                    if (installer != null && installer.requiresSystemPermission) {
                        val permissionWarning = `RecommendsScreen$$ExternalSyntheticLambda4`(this.context, 12)
                        // The fixed key keeps the warning's identity stable across recompositions
                        // while it stays in the list.
                        `item$default`(
                            scope,
                            "extension-permissions-warning",
                            ComposableLambdaImpl(permissionWarning, true, -1924126379),
                            2,
                        )
                    }
                }

                // Adds one header and one block of rows per map entry, in the map's iteration
                // order; an empty map adds nothing beyond the optional warning.
                for (entry in state.items.entries) {
                    val header = entry.key as ExtensionUiModel.Header
                    val extensions = entry.value as List<*>
                    // The header key depends only on header.hashCode(). Lazy list keys must be
                    // unique, so each header in the map must hash differently.
                    val key = "extensionHeader-" + header.hashCode()
                    val headerAction = this.headerActionOrProfile as Function0<Any?>
                    val navigator = this.navigatorOrRepository as Navigator
                    val headerContent = `ExtensionsScreenKt$$ExternalSyntheticLambda28`(0, header, navigator, headerAction)
                    // The scope is cast so its item and items members can be called directly, with
                    // "header" as the content type of header items.
                    val content = scope as LazyListIntervalContent
                    content.item(key, "header", ComposableLambdaImpl(headerContent, true, -1774448363))
                    val keyFactory = `NavTabLayout$$ExternalSyntheticLambda0`(13)
                    val typeFactory = `NavTabLayout$$ExternalSyntheticLambda0`(14)
                    // All rows of one header are registered in a single items call of this size.
                    // The key and type lookups index into the same extensions list as the row
                    // content.
                    val size = extensions.size
                    val itemKeys = `ExtensionsScreenKt$ExtensionContent$lambda$3$0$1$$inlined$items$1`(keyFactory, extensions)
                    val itemTypes = `ExtensionsScreenKt$ExtensionContent$lambda$3$0$1$$inlined$items$2`(typeFactory, extensions)
                    // Every row's content receives the whole extension list, the six item actions
                    // in constructor order and the shared itemState.
                    val itemContent = `ExtensionsScreenKt$ExtensionContent$lambda$3$0$1$$inlined$items$3`(
                        extensions,
                        this.callback,
                        this.handlerOrState as Function1<Any?, Any?>,
                        this.handlerOrList as Function1<Any?, Any?>,
                        this.handlerOrIntState as Function1<Any?, Any?>,
                        this.handlerOrText as Function1<Any?, Any?>,
                        this.handlerOrSecondText as Function1<Any?, Any?>,
                        this.mutableState,
                    )
                    content.items(size, itemKeys, itemTypes, ComposableLambdaImpl(itemContent, true, 802480018))
                }
            }
            else -> {
                // A non-String argument fails here, before any lookup is pushed.
                val word = obj as String
                // Stored values go out in the variant 1 constructor's parameter order, followed by
                // the word; the trailing null and 16384 are passed as given.
                PushLookupDefaults.pushLookupWithDefaults(
                    this.stateOrScope as CoroutineScope,
                    this.context,
                    this.headerActionOrProfile as AnkiProfile,
                    this.navigatorOrRepository as DictionaryRepository,
                    this.mutableState,
                    this.handlerOrState as MutableState<Any?>,
                    this.handlerOrList as SnapshotStateList<Any?>,
                    this.flag,
                    this.handlerOrIntState as MutableIntState,
                    this.callback,
                    this.handlerOrText as String,
                    this.handlerOrSecondText as String,
                    word,
                    null,
                    16384,
                )
            }
        }
        // Both branches end here, so callers always receive Unit.
        return Unit
    }
}
