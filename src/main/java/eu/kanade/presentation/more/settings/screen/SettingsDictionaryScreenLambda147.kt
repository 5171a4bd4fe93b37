/*
 * Fills a LazyColumn with marker entries, section by section. For each section it adds one header
 * item keyed by the section title, then one item per marker, built by MarkerPickerItemKey,
 * MarkerPickerItemContentType and MarkerPickerItemContent. Marker items carry the title, value,
 * onSelected, options, markerSet and showDialog captured here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Marker list content: a header item per section followed by that section's markers.
 */
class SettingsDictionaryScreenLambda147(
  val sections: List<MarkerSection>,
  val title: String,
  val value: String,
  val onSelected: Function1<String, Unit>,
  val options: List<String>,
  val markerSet: Set<String>,
  val showDialog: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
  public override fun invoke(listScope: LazyListScope) {
    for (section in this.sections) {
      // The header key is "section-" plus the title, so two sections with equal titles produce
      // duplicate keys. LazyColumn rejects duplicate keys.
      listScope.item(key = "section-${section.title}", content = ComposableLambdaImpl(SearchableSettingsLambda0(section, 1), true, -850266237));
      val markerKey = SettingsSearchScreenLambda4(6);
      val markers = section.markers;
      val size = markers.size;
      val itemKey = MarkerPickerItemKey(markerKey, markers);
      val itemContentType = MarkerPickerItemContentType(markers);
      // Registers all size markers of the section as one interval; each index is rendered through
      // itemContent, keyed through itemKey.
      val itemContent = MarkerPickerItemContent(markers, this.title, this.value, this.onSelected, this.options, this.markerSet, this.showDialog);
      (listScope as LazyListIntervalContent).items(size, itemKey, itemContentType, ComposableLambdaImpl(itemContent, true, 802480018));
    };
  }
}
