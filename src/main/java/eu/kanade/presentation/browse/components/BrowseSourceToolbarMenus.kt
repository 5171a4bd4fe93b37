package eu.kanade.presentation.browse.components

import androidx.compose.runtime.MutableState

object BrowseSourceToolbarKt {
    /** Opens or closes the source toolbar's display-mode menu. */
    @JvmStatic
    fun `BrowseSourceToolbar$lambda$2`(state: MutableState<*>, value: Boolean) {
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Any?>).value = value
    }
}

object BrowseSourceSimpleToolbarKt {
    /** Opens or closes the simple toolbar's display-mode menu. */
    @JvmStatic
    fun `BrowseSourceSimpleToolbar$lambda$0$2`(state: MutableState<*>, value: Boolean) {
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Any?>).value = value
    }
}
