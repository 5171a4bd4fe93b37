package eu.kanade.presentation.more.settings.screen

/**
 * Ignores its argument and always returns null for every item.
 */
private class MarkerPickerNullKey : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return null
    }
}
