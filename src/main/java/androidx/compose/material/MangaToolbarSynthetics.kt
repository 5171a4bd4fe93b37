package androidx.compose.material

// Lambdas of the manga toolbar under the R8 names its first-commit host calls them by.

/** The selection handler with a fixed argument: ids 20 and 22 select all, 21 and 23 clear the selection. */
class `DrawerKt$$ExternalSyntheticLambda1`(private val id: Int, private val handler: Function1<*, *>) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (handler as (Boolean) -> Any?)(id % 2 == 0)
    }
}

/** A constant alpha of 1 (id 14). */
class `TextKt$$ExternalSyntheticLambda2`(private val id: Int) : () -> Float {
    override fun invoke() = 1f
}
