/*
 * Adapts a three-argument change callback into a one-argument setter that always passes the fixed
 * key and commit flag.
 */
package eu.kanade.presentation.more.settings.screen

private class DisplayValueSetter(
    private val key: String,
    private val commit: Boolean,
    private val onValChange: (String, String, Boolean) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        onValChange(key, value, commit)
    }
}
