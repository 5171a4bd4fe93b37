/*
 * Two extension functions that reach LazyLayoutItemAnimation members through static methods looked
 * up by name on every call. setPlacementDelta passes the offset as its packed Long.
 * onLayerPropertyChanged fetches the stored callback and then invokes it. A missing method throws
 * NoSuchMethodException at run time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.data

import androidx.compose.foundation.lazy.layout.LazyLayoutItemAnimation
import androidx.compose.ui.unit.IntOffset

// LazyLayoutItemAnimation members that MangasQueriesLambda11 branch 1 (library code) uses; the library keeps
// them private, so they are reached by reflection.

internal fun LazyLayoutItemAnimation.setPlacementDelta(delta: IntOffset) {
    // invoke gets null as its receiver because the looked-up method is static and takes the
    // animation as its first argument.
    LazyLayoutItemAnimation::class.java.getMethod("access\$setPlacementDelta--gyyYBs", LazyLayoutItemAnimation::class.java, Long::class.java)
        .invoke(null, this, delta.packedValue)
}

/**
 * The getter returns the callback object itself, and the trailing parentheses call it at once.
 */
@Suppress("UNCHECKED_CAST")
internal fun LazyLayoutItemAnimation.onLayerPropertyChanged() {
    (LazyLayoutItemAnimation::class.java.getMethod("access\$getOnLayerPropertyChanged\$p", LazyLayoutItemAnimation::class.java).invoke(null, this) as () -> Unit)()
}
