package eu.kanade.presentation.more.settings.screen

private class MarkerPickerKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {

    /**
     * Turns a list position into that item's key. An out-of-range index throws.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

/** The key selector under the name the marker list (SettingsDictionaryScreenLambda147) uses. */
internal fun MarkerPickerItemKey(key: (Any) -> Any, items: List<Any>): (Int) -> Any = MarkerPickerKey(key, items)
