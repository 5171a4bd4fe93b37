@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package tachiyomi.data

import androidx.compose.foundation.text.selection.createHandleImage
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color

/** The calls of FeedSavedSearchLambda's library-code branch that Java cannot write (inline-class and internal members). */
object FeedSavedSearchHandle {
    /** The handle image for a handle as wide as the cache's size: its radius is half the width. */
    @JvmStatic
    fun image(scope: CacheDrawScope) = scope.createHandleImage(scope.size.width / 2f) as AndroidImageBitmap

    /** A colour filter tinting with [color] (packed), blend mode 5 (SrcIn). */
    @JvmStatic
    fun tint(color: Long) = BlendModeColorFilter(Color(color.toULong()), BlendMode.SrcIn)
}
