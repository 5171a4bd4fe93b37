package eu.kanade.presentation.browse

/**
 * Maps a list index to the key of the item at that index.
 */
class SourceFeedListKeyLambda<T>(
    val key: (T) -> Any,
    val items: List<T>,
) : (Int) -> Any {
    /**
     * The index must be within the bounds of items.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
