@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package androidx.compose.runtime

/** The state as the class Android's mutableFloatStateOf makes, which only this package may name at run time. */
fun MutableFloatState.asParcelable() = this as ParcelableSnapshotMutableFloatState
