package eu.kanade.tachiyomi.ui.reader.viewer

import androidx.compose.runtime.MutableIntState

/**
 * No-argument callback whose behaviour is selected by [classId]:
 * 0 steps back to the previous lookup frame, 1 invokes a wrapped callback,
 * anything else reads the progress of a [ReaderProgressIndicator].
 */
internal class OcrLookupPopupNoArgLambda(
    private val target: Any,
    private val classId: Int
) : Function0<Any> {
    @Override
    override operator fun invoke(): Any {
        // target must have the type that classId expects, or the cast throws ClassCastException
        // when invoked.
        when (classId) {
            0 -> {
                val frameIndex = target as MutableIntState
                // The index never goes below 0, so stepping back on the first frame does nothing.
                if (frameIndex.intValue > 0) {
                    frameIndex.intValue = frameIndex.intValue - 1
                }
                return Unit
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
                return Unit
            }
            else -> return (target as ReaderProgressIndicator).progress
        }
    }
}
