/*
 * A key selector that ignores its item and always returns null.
 */
package eu.kanade.presentation.more.settings.screen

private class MarkerPickerNullKey : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? {
        return null
    }
}
