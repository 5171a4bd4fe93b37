package okhttp3

/** Runs the manga toolbar's action (ids 17, 18), and the source feed's toolbar actions (ids 9-11), under the R8 name its first-commit host calls it by. */
class `Handshake$$ExternalSyntheticLambda0`(private val action: Any?, private val id: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (action as (() -> Any?)?)?.invoke()
    }
}
