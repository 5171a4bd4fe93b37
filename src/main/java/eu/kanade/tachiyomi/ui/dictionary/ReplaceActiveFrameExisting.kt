/*
 * Replaces the set of existing expressions in the active lookup frame.
 */
package eu.kanade.tachiyomi.ui.dictionary

internal suspend fun replaceActiveFrameExisting(
    lookupStack: androidx.compose.runtime.snapshots.SnapshotStateList<TabLookupFrame>,
    rawQuery: String,
    existing: Set<String>,
    activeTabIndex: androidx.compose.runtime.MutableIntState,
) {
    val currentFrameIndex = activeTabIndex.intValue
    // Writes only while the index is in range and the frame still holds rawQuery, so a late result
    // from an older query is dropped.
    if (currentFrameIndex < lookupStack.size && lookupStack[currentFrameIndex].query == rawQuery) {
        lookupStack[currentFrameIndex] = lookupStack[currentFrameIndex].copy(existingExpressions = existing)
    }
}
