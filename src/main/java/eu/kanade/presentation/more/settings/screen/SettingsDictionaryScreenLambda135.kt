/*
 * Composes the marker picker body as a Column with three parts: a filter text field, a
 * horizontally scrollable row of FilterChips, and a fixed-height LazyColumn of markers. The text
 * field and chips read and write the filter and selectedSection states. The list content is
 * delegated to SettingsDictionaryScreenLambda147, which receives the captured sections, options,
 * markerSet and showDialog. Each layout node is opened with startReusableNode and must be closed
 * with composer.end(true), in reverse order of opening.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.more.settings.screen.ImageKt
import androidx.compose.foundation.layout.Arrangement
import eu.kanade.presentation.more.settings.screen.ColumnKt
import eu.kanade.presentation.more.settings.screen.RowKt
import eu.kanade.presentation.more.settings.screen.SizeKt
import androidx.compose.foundation.lazy.LazyListScope
import eu.kanade.presentation.more.settings.screen.ChipKt
import eu.kanade.presentation.more.settings.screen.OutlinedTextFieldKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import eu.kanade.presentation.more.settings.screen.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import eu.kanade.presentation.more.settings.screen.LazyDslKt

/**
 * Marker picker content: a text field, a row of section filter chips and the marker list.
 */
class SettingsDictionaryScreenLambda135(
  val sections: List<MarkerSection>,
  val title: String,
  val value: String,
  val onSelected: Function1<String, Unit>,
  val options: List<String>,
  val markerSet: Set<String>,
  val filter: MutableState<String>,
  val selectedSection: MutableState<String?>,
  val showDialog: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
  public override fun invoke(p1: Composer, p2: Int) {
    val composer = p1 as GapComposer;
    // The body runs unless the low bits of p2 equal 2 (nothing changed) and the composer allows
    // skipping. In that case the whole group is skipped at the else branch.
    if (composer.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
      val companion = Modifier.Companion;
      // Builds a Column measure policy with 10 spacing between children and start alignment.
      val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy_0680j_4(10f), Alignment.Companion.Start, composer, 6);
      val columnKeyHash = composer.compositeKeyHashCode.hashCode();
      val columnLocals = composer.currentCompositionLocalScope();
      val columnModifier = AbsoluteAlignment.materializeModifier(composer, companion);
      val constructor = ComposeUiNode.Companion.Constructor;
      // Inserts a new layout node on first composition and reuses the existing one on
      // recomposition. The Updater calls that follow apply the policy, locals, key hash and
      // modifier to whichever node is current.
      composer.startReusableNode();
      if (composer.inserting) {
        composer.createNode(constructor);
      } else {
        composer.useNode();
      }
      val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy;
      Updater.set_impl(composer, columnPolicy, setMeasurePolicy);
      val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals;
      Updater.set_impl(composer, columnLocals, setLocals);
      val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash;
      Updater.init_impl(composer, columnKeyHash, setKeyHash);
      val applyOnDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion;
      Updater.reconcile_impl(composer, applyOnDeactivated);
      val setModifier = ComposeUiNode.Companion.SetModifier;
      Updater.set_impl(composer, columnModifier, setModifier);

      val filterText = this.filter.value;
      val fieldModifier = SizeKt.fillMaxWidth(companion, 1.0f);
      // The filter callback only captures the filter state object, so it is created once and then
      // reused from the slot table.
      var onFilterChange = composer.rememberedValue();
      val empty = Composer.Companion.Empty;
      if (onFilterChange === empty) {
        onFilterChange = SettingsEhScreenLambda55(this.filter, 6);
        composer.updateRememberedValue(onFilterChange);
      }
      OutlinedTextFieldKt.OutlinedTextField(filterText, onFilterChange as Function1<String, Unit>, fieldModifier, false, false, null,
        `ComposableSingletons$SettingsDictionaryScreenKt`.`lambda$1855660948`, null, null, null, null, false,
        null, null, null, true, 0, 0, null, null, composer, 1573296, 12582912, 8257464);

      // Chips sit in a horizontally scrolling row, so a long list of section titles scrolls
      // instead of being squeezed.
      val rowModifier = ImageKt.`scroll$default`(SizeKt.fillMaxWidth(companion, 1.0f),
        ImageKt.rememberScrollState(composer), false);
      val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(8f), Alignment.Companion.Top, composer, 6);
      val rowKeyHash = composer.compositeKeyHashCode.hashCode();
      val rowLocals = composer.currentCompositionLocalScope();
      val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier);
      composer.startReusableNode();
      if (composer.inserting) {
        composer.createNode(constructor);
      } else {
        composer.useNode();
      }
      Updater.set_impl(composer, rowPolicy, setMeasurePolicy);
      Updater.set_impl(composer, rowLocals, setLocals);
      Updater.init_impl(composer, rowKeyHash, setKeyHash);
      Updater.reconcile_impl(composer, applyOnDeactivated);
      Updater.set_impl(composer, rowMaterialized, setModifier);

      // "All" chip is selected when no section is chosen
      val noSectionSelected = (this.selectedSection.value as String?) == null;
      // The "All" callback only captures selectedSection, so it is remembered once with no change
      // key.
      var onAllClick = composer.rememberedValue();
      if (onAllClick === empty) {
        onAllClick = SettingsDataScreenLambda11(this.selectedSection, 19);
        composer.updateRememberedValue(onAllClick);
      }
      ChipKt.FilterChip(noSectionSelected, onAllClick as Function0<Unit>, `ComposableSingletons$SettingsDictionaryScreenKt`.`lambda$631066897`,
        null, false, null, null, null, null, null, composer, 432, 4088);
      // The replaceable group wraps the variable-length chip loop, so a change in chip count does
      // not shift the slots of later siblings. It is closed by end(false).
      composer.startReplaceGroup(1826047727);
      // One chip per entry of markerSections. A chip is selected when its title equals the stored
      // section title.
      for (section in markerSections) {
        val isSelected = (this.selectedSection.value as String?) == section.title;
        val sectionChanged = composer.changedInstance(section);
        var onSectionClick = composer.rememberedValue();
        // The click callback is rebuilt whenever this section instance differs from the previous
        // composition, so it never holds a stale section.
        if (sectionChanged || onSectionClick === empty) {
          onSectionClick = SettingsEhScreenLambda47(1, section, this.selectedSection);
          composer.updateRememberedValue(onSectionClick);
        }
        ChipKt.FilterChip(isSelected, onSectionClick as Function0<Unit>,
          Thread_jvmKt.rememberComposableLambda(-1798222843,
            SettingsEhScreenLambda28(section, 1), composer), null, false, null,
          null, null, null, null, composer, 384, 4088);
      }
      composer.end(false);
      // Closes the chip row node; the matching end(true) for the Column comes after the list.
      composer.end(true);

      // The list gets a fixed height of 420 at full width.
      val listModifier = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 420f);
      val listArrangement = Arrangement.spacedBy_0680j_4(2f);
      // The checks are joined with a non-short-circuit `or`, so every changed call runs and
      // consumes its slot on each pass. Short-circuiting would misalign the slot table. showDialog
      // is not checked because the same state object is passed on.
      val invalid = composer.changedInstance(this.sections) or
        composer.changed(this.title) or
        composer.changed(this.value) or
        composer.changed(this.onSelected) or
        composer.changedInstance(this.options) or
        composer.changedInstance(this.markerSet);
      var listContent = composer.rememberedValue();
      if (invalid || listContent === empty) {
        val content = SettingsDictionaryScreenLambda147(this.sections,
          this.title, this.value, this.onSelected, this.options, this.markerSet, this.showDialog);
        composer.updateRememberedValue(content);
        listContent = content;
      }
      LazyDslKt.LazyColumn(listModifier, null, null, listArrangement, null, null, false, null, listContent as Function1<LazyListScope, Unit>, composer, 24582,
        494);
      // Closes the Column node opened at the top.
      composer.end(true);
    } else {
      composer.skipToGroupEnd();
    };
  }
}
