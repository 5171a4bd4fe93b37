/*
 * Packs ten small composable bodies into one Function2, so one class can stand in for many
 * captured lambdas. The constructor stores one object, one Long and a selector, and invoke
 * switches on classId to pick the body. Most bodies check shouldExecute first and call
 * skipToGroupEnd otherwise, so a skipped call leaves the earlier output in place. The bodies draw
 * icons tinted by value, a cursor handle sized by value, a progress indicator, a page display
 * setting, an icon button and a widget cover that opens a manga. Any classId outside 0 to 8 falls
 * through to the cover.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR", "EXPOSED_PARAMETER_TYPE")
package eu.kanade.presentation.components

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import eu.kanade.presentation.components.AppBarJvmForms as BoxKt
import eu.kanade.presentation.components.AppBarJvmForms as OffsetKt
import eu.kanade.presentation.components.AppBarJvmForms as SizeKt
import eu.kanade.presentation.components.AppBarJvmForms as AndroidCursorHandle_androidKt
import eu.kanade.presentation.components.AppBarJvmForms as CardKt
import eu.kanade.presentation.components.AppBarJvmForms as ColorSchemeKt
import eu.kanade.presentation.components.AppBarJvmForms as IconKt
import androidx.compose.material3.internal.FloatProducer
import eu.kanade.presentation.components.AppBarJvmForms as PullToRefreshKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import eu.kanade.presentation.components.AppBarJvmForms as Updater
import eu.kanade.presentation.components.AppBarJvmForms as Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.runtime.currentComposer
import eu.kanade.presentation.components.AppBarJvmForms as RectKt
import androidx.compose.ui.graphics.Color
import eu.kanade.presentation.components.AppBarJvmForms as ColorKt
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.DpSize
import eu.kanade.presentation.components.AppBarJvmForms as MathUtils
import eu.kanade.presentation.components.AppBarJvmForms as CompositionLocalsKt
import androidx.glance.action.ActionModifier
import androidx.glance.appwidget.action.StartActivityIntentAction
import eu.kanade.presentation.components.AppBarJvmForms as ChapterSettingsDialogKt
import eu.kanade.presentation.components.AppBarJvmForms as ChapterDownloadIndicatorKt
import eu.kanade.presentation.reader.appbars.`ReaderBottomBarKt$$ExternalSyntheticLambda0`
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import tachiyomi.domain.manga.model.MangaCover
import tachiyomi.i18n.MR
import eu.kanade.presentation.components.AppBarJvmForms as LocalizeKt
import eu.kanade.presentation.components.AppBarJvmForms as UpdatesMangaCoverKt

/**
 * Several composable lambda bodies sharing one class; [classId] selects the body,
 * [subject] and [value] are the captured values.
 */
class AppBarLambda35(
    val subject: Any?,
    val value: Long,
    val classId: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Always selects body 3 and stores the callback as subject, so DisplayPage later receives
     * value and this callback.
     */
    constructor(ignored: Int, value: Long, onChange: Function1<*, *>?) : this(onChange as Any?, value, 3)

    /**
     * Same fields as the primary constructor, with the Long first. classId is kept as given, so an
     * unknown number reaches the else body.
     */
    constructor(value: Long, subject: Any?, classId: Int) : this(subject, value, classId)

    /**
     * Always selects body 2 and stores the progress source as subject for the circular arrow
     * indicator.
     */
    constructor(progress: FloatProducer?, value: Long, ignored: Int) : this(progress as Any?, value, 2)

    /**
     * changed carries the caller's change bits. Each body that checks shouldExecute passes it the
     * lowest bit and whether the low two bits differ from 2, and skips when the composer allows
     * it. Bodies that cast subject to a non-null type throw if the stored object is null or of
     * another type.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This is a non-null cast, so a null subject throws here. The action supplies
                    // both the icon and its description, and value is passed as the icon color.
                    val action = subject as AppBar.Action
                    IconKt.Icon_ww6aTOc(action.icon, action.title, null, value, composer1, 0, 4)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            1 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = subject as Modifier?
                    // Packed DpSize.Unspecified
                    if (value != 9205357640488583168L) {
                        // Each branch opens its own keyed replace group. This keeps the composer
                        // from mixing the slots of the boxed and unboxed handle when value
                        // switches between specified and unspecified.
                        composer1.startReplaceGroup(-1244013944)
                        // Constrains the box using the width and height unpacked from value as its
                        // first two bounds; the remaining bounds keep their defaults.
                        val sizedModifier = SizeKt.`requiredSizeIn_qDBjuR0$default`(
                            modifier,
                            DpSize.getWidth_D9Ej5fM(value),
                            DpSize.getHeight_D9Ej5fM(value),
                            0.0f,
                            0.0f,
                            12,
                        )
                        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopCenter, false)
                        // The key hash, current locals and materialized modifier are read before
                        // the node is opened, because they describe the node about to be emitted.
                        val keyHash = composer1.compositeKeyHashCode.hashCode()
                        val localMap = composer1.currentCompositionLocalScope()
                        val materializedModifier = AbsoluteAlignment.materializeModifier(composer1, sizedModifier)
                        val nodeConstructor = `ComposeUiNode$Companion`.Constructor_2
                        composer1.startReusableNode()
                        // A new layout node is built only on first insertion. On later passes the
                        // existing node is reused, and only its properties are updated below.
                        if (composer1.inserting) {
                            composer1.createNode(nodeConstructor)
                        } else {
                            composer1.useNode()
                        }
                        // Properties are applied after the node is opened and before the child is
                        // emitted. As a result, the cursor handle is laid out by the TopCenter box
                        // policy and the sized modifier.
                        Updater.set_impl(composer1, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                        Updater.set_impl(composer1, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                        Updater.init_impl(composer1, keyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer1, `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer1, materializedModifier, `ComposeUiNode$Companion`.SetModifier)
                        // Inside the box the handle gets no modifier, because the caller's
                        // modifier is already part of the box.
                        AndroidCursorHandle_androidKt.DefaultCursorHandle(0, 1, composer1, null)
                        // end(true) closes the layout node, then end(false) closes the replace
                        // group; this order matches the order in which they were opened.
                        composer1.end(true)
                        composer1.end(false)
                    } else {
                        composer1.startReplaceGroup(-1243644858)
                        // With no size given, the handle is emitted directly and takes the
                        // caller's modifier itself.
                        AndroidCursorHandle_androidKt.DefaultCursorHandle(0, 0, composer1, modifier)
                        composer1.end(false)
                    }
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            2 -> {
                // Delegates without checking shouldExecute and passes a fixed change flag instead
                // of the incoming changed value. subject may be null here, because the cast is
                // nullable.
                PullToRefreshKt.CircularArrowProgressIndicator_RPmYEkk(
                    subject as FloatProducer?,
                    value,
                    composer,
                    Updater.updateChangedFlags(1),
                )
            }

            3 -> {
                // Follows the same pattern as body 2: value is the first argument, the nullable
                // callback is the second, and a fixed change flag is passed.
                ChapterSettingsDialogKt.DisplayPage(
                    value,
                    subject as Function1<*, *>?,
                    composer,
                    Updater.updateChangedFlags(7),
                )
            }

            4 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The icon sits in a slot padded by 16 and sized to the download indicator's
                    // IndicatorSize.
                    val modifier = SizeKt.size_3ABfNKs(
                        OffsetKt.`padding_VpY3zN4$default`(`Modifier$Companion`.`$$INSTANCE`, 16f, 0.0f, 2),
                        ChapterDownloadIndicatorKt.IndicatorSize,
                    )
                    // Here value is a background color. contentColorFor derives the matching
                    // content color, which becomes the icon tint.
                    val tint = ColorSchemeKt.contentColorFor_ek8zF_U(value, composer1)
                    IconKt.Icon_ww6aTOc(subject as ImageVector?, null, modifier, tint, composer1, 432, 0)
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            5 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The button content is remembered under a fixed key, so the lambda built from
                    // value is reused across recompositions.
                    val content = Thread_jvmKt.rememberComposableLambda(
                        -1163597866,
                        `ReaderBottomBarKt$$ExternalSyntheticLambda0`(value, 2),
                        composer1,
                    )
                    // subject is the click callback; the remaining parameters keep their defaults.
                    CardKt.IconButton(subject as Function0<*>?, null, false, null, null, content, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            6 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Accepts either a vector or a painter icon; any other type emits nothing.
                    if (subject is ImageVector) {
                        composer1.startReplaceGroup(-1536829510)
                        IconKt.Icon_ww6aTOc(subject, null, null, value, composer1, 48, 4)
                        composer1.end(false)
                    } else if (subject is Painter) {
                        composer1.startReplaceGroup(-1536582626)
                        IconKt.Icon_ww6aTOc_2(subject, null, null, value, composer1, 48, 4)
                        composer1.end(false)
                    } else {
                        // An empty group is still opened, so each of the three outcomes keeps its
                        // own group key.
                        composer1.startReplaceGroup(-1536404531)
                        composer1.end(false)
                    }
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            7 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val readingMode = subject as ReadingMode
                    // The icon comes from the reading mode's drawable resource, is tinted with
                    // value, and uses the viewer string as its description.
                    IconKt.Icon_ww6aTOc_2(
                        RectKt.painterResource(composer1, readingMode.iconRes),
                        LocalizeKt.stringResource(MR.strings.viewer, composer1),
                        null,
                        value,
                        composer1,
                        8,
                        4,
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            8 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val orientation = subject as ReaderOrientation
                    // The orientation supplies a vector icon, and the rotation-type string serves
                    // as its description.
                    IconKt.Icon_ww6aTOc(
                        orientation.icon,
                        LocalizeKt.stringResource(MR.strings.pref_rotation_type, composer1),
                        null,
                        value,
                        composer1,
                        0,
                        4,
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            else -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Reads the Android context from composition locals to build an intent that
                    // opens MainActivity for the manga whose id is value.
                    val context = composer1.consume(CompositionLocalsKt.LocalContext) as Context
                    val intent = Intent(context, MainActivity::class.java)
                    intent.setAction("eu.kanade.tachiyomi.SHOW_MANGA")
                    intent.putExtra("manga", value)
                    // Together these flags let the intent start an activity from outside an
                    // activity context and clear any activities above an existing MainActivity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // Unique category per manga so widget pending intents don't collide
                    intent.addCategory(value.toString())
                    // Wraps the intent, with an empty parameter set, in an action modifier, so
                    // tapping the cover starts the activity.
                    val parameters = MathUtils.mutableActionParametersOf()
                    val action = StartActivityIntentAction(intent, parameters)
                    val modifier = ActionModifier(action)
                    var color: Color? = null
                    // Looks up the cached dominant cover color by manga id. When there is no
                    // entry, color stays null and null is passed to the cover.
                    val pair = MangaCover.dominantCoverColorMap[value]
                    if (pair != null) {
                        color = Color(ColorKt.Color(pair.first))
                    }
                    // subject is the cover bitmap and may be null.
                    UpdatesMangaCoverKt.UpdatesMangaCover_gKt5lHk(subject as Bitmap?, modifier, color, composer1, 0)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
        }
    }
}
