/*
 * Takes a tab index and, only when it lies within the lookup stack's bounds, passes it with the
 * shared MutableIntState to setActiveTabIndex for classId 0, or to setOcrSelectedIndex for any
 * other id.
 */
package eu.kanade.tachiyomi.ui.dictionary

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import eu.kanade.tachiyomi.ui.reader.viewer.setOcrSelectedIndex

class DictionaryTabIndexCallback(
    private val lookupStack: SnapshotStateList<Any?>,
    private val state: MutableIntState,
    private val classId: Int,
) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        val index = p1 as Int
        when (classId) {
            0 -> {
                // With three frames on the stack, only 0, 1 and 2 get through, while -1 or 3 call
                // nothing. The OCR branch checks against the same stack size.
                if (index >= 0 && index < lookupStack.size) {
                    setActiveTabIndex(state, index)
                }
            }
            else -> {
                if (index >= 0 && index < lookupStack.size) {
                    setOcrSelectedIndex(state, index)
                }
            }
        }
        return Unit
    }
}
