/*
 * Builds the restartable composable lambdas that re-run one of two SettingsDictionaryScreen
 * composables with their captured arguments: AnkiFieldMappingRow when classId is 0,
 * MarkerPickerDialog otherwise. The public constructors choose classId, and invoke picks the call
 * from it.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/**
 * Recomposes AnkiFieldMappingRow (classId 0) or MarkerPickerDialog (otherwise).
 */
class SettingsDictionaryScreenLambda125 private constructor(
  val classId: Int,
  val screen: SettingsDictionaryScreen,
  val title: String,
  val value: String,
  val onSelected: Function1<String, Unit>,
  val onDismiss: Function0<Unit>,
  val options: List<String>,
  val flags: Int,
) : Function2<Composer, Int, Unit> {

  /**
   * Selected by its parameter order (options before onDismiss and onSelected). It sets classId 1
   * for MarkerPickerDialog and keeps changed as flags.
   */
  constructor(
    screen: SettingsDictionaryScreen,
    title: String,
    value: String,
    options: List<String>,
    onDismiss: Function0<Unit>,
    onSelected: Function1<String, Unit>,
    changed: Int,
  ) : this(1, screen, title, value, onSelected, onDismiss, options, changed)

  /**
   * Sets classId 0 for AnkiFieldMappingRow. It stores defaults as flags and discards changed.
   */
  constructor(
    screen: SettingsDictionaryScreen,
    title: String,
    value: String,
    onSelected: Function1<String, Unit>,
    onDismiss: Function0<Unit>,
    options: List<String>,
    changed: Int,
    defaults: Int,
  ) : this(0, screen, title, value, onSelected, onDismiss, options, defaults)

  public override fun invoke(composer: Composer, changed: Int) {
    // The changed argument passed to invoke is ignored in both branches. Only the captured flags,
    // or the fixed 196609, feed updateChangedFlags.
    when (this.classId) {
      0 -> {
        this.screen.AnkiFieldMappingRow(this.title, this.value, this.onSelected, this.onDismiss, this.options, composer, Updater.updateChangedFlags(196609), this.flags);
      }
      else -> {
        this.screen.MarkerPickerDialog(this.title, this.value, this.options, this.onDismiss, this.onSelected, composer, Updater.updateChangedFlags(this.flags or 1));
      }
    };
  }
}
