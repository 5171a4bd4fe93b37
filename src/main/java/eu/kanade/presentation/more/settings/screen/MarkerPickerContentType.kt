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
