/*
 * Packs several two-argument callbacks into one Function2 whose classId chooses the behaviour when
 * invoke runs; captured and flag are the only state the branches read. Each branch casts captured
 * to a different type: a MergeConfig, a selection manager, slider colours, a callback, a screen
 * model, a string, a context reference or a migration source. Whoever creates an instance must
 * therefore pair each classId with a matching captured object, or the cast throws
 * ClassCastException. The branches compare two OCR lines, emit Compose UI with the Composer as the
 * first argument and change flags as the second, draw a slider track stop, or fold coroutine
 * context elements.
 */
package solvitia.ocr;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowMeasurePolicy;
import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderDefaults;
import eu.kanade.presentation.components.AutoLinkAnnotator;
import androidx.compose.material3.SwitchKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.BiasAlignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.TextStyle;
import com.mikepenz.markdown.model.DefaultMarkdownAnnotator;
import com.mikepenz.markdown.model.DefaultMarkdownAnnotatorConfig;
import eu.kanade.presentation.browse.components.BrowseIconsKt;
import eu.kanade.presentation.library.LibrarySettingsDialogKt;
import eu.kanade.presentation.manga.components.MarkdownRenderKt;
import eu.kanade.presentation.more.settings.widget.BasePreferenceWidgetKt;
import eu.kanade.tachiyomi.ui.library.LibrarySettingsScreenModel;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CopyableThreadContextElement;
import mihon.feature.migration.config.MigrationConfigScreen;
import tachiyomi.presentation.core.components.PillKt;
import tachiyomi.presentation.core.components.material.Padding;
import tachiyomi.presentation.core.icons.FlagEmoji;
import tachiyomi.presentation.core.util.ModifierKt;

public final class OwOCRMergerExternalSyntheticLambda10 implements Function2 {
    /**
     * Values 0 to 6 have their own case, and any other value falls to the default migration-source
     * row.
     */
    public final int classId;
    /**
     * Its meaning depends on the branch: the toolbar shows or hides, the switch is checked, a
     * language pill appears, an element is copied for a child, or the value is forwarded to the
     * compare, track-colour, group-page or markdown calls.
     */
    public final boolean flag;
    public final Object captured;

    public OwOCRMergerExternalSyntheticLambda10(Object captured, boolean flag, int classId) {
        this.classId = classId;
        this.captured = captured;
        this.flag = flag;
    }

    public OwOCRMergerExternalSyntheticLambda10(Object captured, boolean flag, int ignored, int classId) {
        this.classId = classId;
        this.captured = captured;
        this.flag = flag;
    }

    public OwOCRMergerExternalSyntheticLambda10(boolean flag, Object captured, int classId) {
        this.classId = classId;
        this.flag = flag;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Computed once before dispatch; only the row-building and markdown branches read them.
        Modifier.Companion companion = Modifier.Companion;
        BiasAlignment.Vertical centerVertically = (BiasAlignment.Vertical) Alignment.Companion.getCenterVertically();
        switch (this.classId) {
            case 0:
                // The branch only casts its arguments and returns the compareLines result
                // unchanged, with flag and the captured config passed ahead of the two lines.
                return OwOCRMerger.compareLines(this.flag, (MergeConfig) this.captured, (OwOCRMerger.LineDict) obj, (OwOCRMerger.LineDict) obj2);
        

            case 1:
                // The library's selection toolbar-and-handles composable is private; flag shows or hides the
                // field's selection toolbar directly.
                if (this.flag) ((TextFieldSelectionManager) this.captured).showSelectionToolbar$foundation(); else ((TextFieldSelectionManager) this.captured).hideSelectionToolbar$foundation();
                return Unit.INSTANCE;
            

            case 2: {
                DrawScope drawScope = (DrawScope) obj;
                Offset offset = (Offset) obj2;
                // The track colour comes back as a long from the captured slider colours and flag,
                // and drawTrackStop paints it at the given offset.
                long trackColor = OwOCRMergerJvmForms.trackColor((SliderColors) this.captured, this.flag, true);
                OwOCRMergerJvmForms.drawTrackStop(drawScope, trackColor, offset);
                return Unit.INSTANCE;
            }
            

            case 3: {
                // Row holding the trailing switch of a switch preference
                int changedFlags = (Integer) obj2;
                GapComposer gapComposer = (GapComposer) ((Composer) obj);
                // When the low two bits of changedFlags equal 2, no inputs changed and the group
                // may be skipped. For example, 2 gives false here, while 0 or 3 give true. Bit 0
                // is passed along as the second argument.
                if (gapComposer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    androidx.compose.ui.layout.MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, gapComposer, 48);
                    int keyHash = Long.hashCode(gapComposer.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap localMap = gapComposer.getCurrentCompositionLocalMap();
                    Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(gapComposer, companion);
                    Function0<LayoutNode> constructor = (Function0) ComposeUiNode.Companion.getConstructor();
                    // Every startReusableNode must be closed by endNode() below, or the composer's
                    // groups fall out of balance.
                    gapComposer.startReusableNode();
                    // On first composition a new layout node is built with constructor; on
                    // recomposition the node already in the slot table is reused.
                    if (gapComposer.getInserting()) {
                        gapComposer.createNode(constructor);
                    } else {
                        gapComposer.useNode();
                    }
                    // The measure policy, locals, key hash, deactivated-node assertion and
                    // modifier are applied to the row node before the switch is emitted as its
                    // child.
                    gapComposer.apply(measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    gapComposer.apply(localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    // The key hash is applied only when the node is being inserted, not on
                    // recomposition.
                    if (gapComposer.getInserting()) gapComposer.apply(keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    gapComposer.apply(Unit.INSTANCE, (Function2<ComposeUiNode, Unit, Unit>) (node, unit) -> ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion().invoke(node));
                    gapComposer.apply(materialized, ComposeUiNode.Companion.getSetModifier());
                    Modifier switchModifier = OwOCRMergerJvmForms.trailingWidgetPadding(companion);
                    // The checked state comes from flag, and the change callback is the captured
                    // Function1.
                    SwitchKt.Switch(this.flag, (Function1) this.captured, switchModifier, null, false, null, null, gapComposer, 384, 120);
                    // This endNode closes the node opened above, so the switch ends up inside the
                    // row.
                    gapComposer.endNode();
                } else {
                    // Skipping leaves the row emitted last time in place.
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            

            case 4:
                // The screen model, flag and composer go straight to GroupPage; this branch makes
                // no skip check of its own.
                LibrarySettingsDialogKt.GroupPage((LibrarySettingsScreenModel) this.captured, this.flag, (Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
                return Unit.INSTANCE;
            

            case 5: {
                int changedFlags = (Integer) obj2;
                GapComposer gapComposer = (GapComposer) ((Composer) obj);
                if (gapComposer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    // The markdown text is drawn with the secondary item alpha modifier.
                    Modifier modifier = ModifierKt.secondaryItemAlpha(companion);
                    SpanStyle linkStyle = MarkdownRenderKt.getMarkdownLinkStyle(gapComposer).spanStyle;
                    boolean changed = gapComposer.changed(linkStyle);
                    // changed() and rememberedValue() each read a slot in order, so keeping this
                    // order keeps the slot positions the same from one composition to the next.
                    Object remembered = gapComposer.rememberedValue();
                    // The annotator is remembered until the link style changes
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        // The annotator wraps an AutoLinkAnnotator built from flag and the current
                        // link style. On first composition the slot holds Empty, so this branch
                        // always runs once.
                        DefaultMarkdownAnnotatorConfig config = new DefaultMarkdownAnnotatorConfig(true);
                        DefaultMarkdownAnnotator created = new DefaultMarkdownAnnotator(new AutoLinkAnnotator(this.flag, linkStyle, 2), config);
                        gapComposer.updateRememberedValue(created);
                        remembered = created;
                    }
                    // captured is the markdown source string.
                    MarkdownRenderKt.MarkdownRender((String) this.captured, modifier, null, (DefaultMarkdownAnnotator) remembered, this.flag, gapComposer, 24576, 4);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            

            case 6: {
                // Folds a context element in, copying or merging copyable thread context elements
                CoroutineContext coroutineContext = (CoroutineContext) obj;
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                // Elements that are not copyable are simply added to the accumulated context.
                if (!(element instanceof CopyableThreadContextElement)) {
                    return coroutineContext.plus(element);
                }
                Ref.ObjectRef objectRef = (Ref.ObjectRef) this.captured;
                // The element's key is looked up in the context that the captured reference holds.
                CoroutineContext.Element existing = ((CoroutineContext) objectRef.element).get(element.getKey());
                if (existing != null) {
                    // After removal, the shared context no longer holds the matched key. The
                    // child's element is then merged with the matched one through mergeForChild.
                    objectRef.element = ((CoroutineContext) objectRef.element).minusKey(element.getKey());
                    return coroutineContext.plus(((CopyableThreadContextElement) element).mergeForChild(existing));
                }
                CopyableThreadContextElement copyableThreadContextElement = (CopyableThreadContextElement) element;
                // With no match, flag decides whether the element is copied for the child or added
                // unchanged.
                if (this.flag) {
                    copyableThreadContextElement = copyableThreadContextElement.copyForChild();
                }
                return coroutineContext.plus(copyableThreadContextElement);
            }
            

            default: {
                // Row with the source icon, its name and, optionally, a language pill
                int changedFlags = (Integer) obj2;
                GapComposer gapComposer = (GapComposer) ((Composer) obj);
                if (gapComposer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    // Unlike the switch row, the children here are spaced by spacedBySmall rather
                    // than packed at the start.
                    androidx.compose.ui.layout.MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(OwOCRMergerJvmForms.spacedBySmall(), centerVertically, gapComposer, 48);
                    int keyHash = Long.hashCode(gapComposer.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap localMap = gapComposer.getCurrentCompositionLocalMap();
                    Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(gapComposer, companion);
                    Function0<LayoutNode> constructor = (Function0) ComposeUiNode.Companion.getConstructor();
                    gapComposer.startReusableNode();
                    if (gapComposer.getInserting()) {
                        gapComposer.createNode(constructor);
                    } else {
                        gapComposer.useNode();
                    }
                    gapComposer.apply(measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    gapComposer.apply(localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    if (gapComposer.getInserting()) gapComposer.apply(keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    gapComposer.apply(Unit.INSTANCE, (Function2<ComposeUiNode, Unit, Unit>) (node, unit) -> ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion().invoke(node));
                    gapComposer.apply(materialized, ComposeUiNode.Companion.getSetModifier());
                    MigrationConfigScreen.MigrationSource migrationSource = (MigrationConfigScreen.MigrationSource) this.captured;
                    // The source icon comes first in the row, followed by the source name.
                    BrowseIconsKt.SourceIcon(migrationSource.source, null, gapComposer, 0);
                    TextStyle bodyMedium = MaterialTheme.INSTANCE.getTypography(gapComposer, 0).getBodyMedium();
                    // A weight of 1 with fill set lets the name take the remaining width, which
                    // pushes the optional pill to the row's end.
                    LayoutWeightElement weight = new LayoutWeightElement(1.0f, true);
                    OwOCRMergerJvmForms.Text_Nvy7gAk(migrationSource.source.getName(), weight, 0L, 0L, null, null, null, 0L, null, null, 0L, 2,
                            false, 1, 0, null, bodyMedium, gapComposer, 0, 24960, 110588);
                    if (this.flag) {
                        // Each branch uses its own replace-group key, so when flag toggles the
                        // pill group is replaced instead of being matched against the empty one.
                        gapComposer.startReplaceGroup(83446060);
                        String languageFlag = FlagEmoji.Companion.getEmojiLangFlag(migrationSource.shortLanguage);
                        // For an upperShortLanguage of "EN", the pill text is the language's flag
                        // emoji followed by " (EN)", set in the small body style.
                        PillKt.Pill_t6yy7ic(languageFlag + " (" + migrationSource.upperShortLanguage + ")", null, 0L, 0L,
                                MaterialTheme.INSTANCE.getTypography(gapComposer, 0).getBodySmall(), gapComposer, 0, 14);
                        gapComposer.endReplaceGroup();
                    } else {
                        // The empty branch still opens and closes a group, so both outcomes leave
                        // a balanced group structure inside the node.
                        gapComposer.startReplaceGroup(83782410);
                        gapComposer.endReplaceGroup();
                    }
                    // This closes the row node opened by startReusableNode, after the optional
                    // pill.
                    gapComposer.endNode();
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            

        }
    }
}
