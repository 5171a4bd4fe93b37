package androidx.compose.material3

import androidx.compose.runtime.MutableState

// A lambda of the extension details header under the R8 name its first-commit host calls it by.

/** Flips the details screen's boolean [state] (id 19). */
class `TooltipKt$$ExternalSyntheticLambda2`(private val state: MutableState<*>?, private val id: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Boolean>?)?.let { it.value = !it.value }
    }
}
