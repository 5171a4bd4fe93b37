package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import solvitia.anki.AnkiProfile

/**
 * Passes the option (classId 0) or an update built from it (otherwise) to onSelected, then hides the dialog.
 */
class SettingsDictionaryScreenLambda130(
  val onSelected: Function1<Any?, Any?>,
  val option: String?,
  val showDialog: MutableState<Boolean>,
  val classId: Int,
) : Function0<Any> {
  public override fun invoke(): Any {
    return when (this.classId) {
      0 -> {
        // onSelected runs before the dialog is hidden, so if it throws, the dialog stays open.
        this.onSelected.invoke(this.option);
        this.showDialog.value = false;
        Unit;
      }
      else -> {
        // Passes a SettingsDictionaryScreenLambda97 built from the option, not the option itself.
        this.onSelected.invoke(SettingsDictionaryScreenLambda97(this.option, 5));
        this.showDialog.value = false;
        Unit;
      }
    };
  }
}

/** The profile update for a picked option: sets the text value [id] selects, as [SettingsDictionaryScreenTextAction] does. */
class SettingsDictionaryScreenLambda97(private val option: String?, private val id: Int) : (AnkiProfile) -> AnkiProfile {
    override fun invoke(profile: AnkiProfile): AnkiProfile = dictionaryTextAction(option.orEmpty(), id)(profile) as AnkiProfile
}
