package okhttp3

/** Runs the manga toolbar's action (ids 17, 18), under the R8 name its first-commit host calls it by. */
class `Handshake$$ExternalSyntheticLambda0`(private val action: () -> Unit, private val id: Int) : () -> Unit {
    override fun invoke() = action()
}
