package eu.kanade.presentation.more.settings.screen

import android.content.Context
import android.net.Uri
import android.util.Log
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Result callback of the dictionary import launcher (classId 0) or of the database picker (otherwise).
 */
class SettingsDictionaryScreenLambda1(
  val scope: CoroutineScope,
  val context: Context,
  val preferences: DictionaryPreferences,
  val classId: Int,
) : Function1<Any?, Any> {
  public override fun invoke(result: Any?): Any {
    return when (this.classId) {
      0 -> {
        // result must be a List<Uri> here; any other type throws ClassCastException before anything is
        // logged.
        val uris: List<Uri> = result as List<Uri>;
        Log.d("DictionaryImport", "importLauncher: uris=${uris.size}");
        // An empty selection launches no import and still returns Unit.
        if (uris.isEmpty()) {
          Unit;
        } else {
          this.scope.launch(block = ImportDictionaryUris(uris, this.context, this.preferences, null));
          Unit;
        }
      }
      else -> {
        val uri: Uri? = result as Uri?;
        // A null uri launches nothing, so the saved database setting stays unchanged.
        if (uri != null) {
          this.scope.launch(block = PickDictionaryDb(this.context, this.preferences, uri, null));
        }
        Unit;
      }
    };
  }
}
