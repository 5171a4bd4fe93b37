package eu.kanade.presentation.more.settings.screen

private class MarkerPickerContentType(
    private val items: List<String>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // The item is read only for its bounds check. Every item then gets null.
        items[index]
        return null
    }
}

/** The content-type selector under the name the marker list (SettingsDictionaryScreenLambda147) uses. */
internal fun MarkerPickerItemContentType(items: List<String>): (Int) -> Any? = MarkerPickerContentType(items)
