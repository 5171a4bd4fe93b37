package eu.kanade.tachiyomi.ui.reader

import kotlinx.coroutines.CoroutineScope
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Run on IO when OCR is switched on: the dictionaries are loaded before the first look-up. */
@Suppress("FunctionName")
internal fun ReaderActivityOcrEnable(activity: ReaderActivity): suspend CoroutineScope.() -> Unit = {
    warmUpDictionary(Injekt.get(), activity)
}
