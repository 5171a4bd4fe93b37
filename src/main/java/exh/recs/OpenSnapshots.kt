/*
 * Gets and sets the Compose runtime's set of open snapshot ids by reflection, calling static
 * access methods on SnapshotKt with a null receiver.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package exh.recs

import androidx.compose.runtime.snapshots.SnapshotIdSet

/**
 * Looked up once; a missing class throws ClassNotFoundException on first use.
 */
private val snapshotKt = Class.forName("androidx.compose.runtime.snapshots.SnapshotKt")

/** The runtime's set of open snapshot ids, reached through its own public accessors. */
internal var openSnapshots: SnapshotIdSet
    get() = snapshotKt.getMethod("access\$getOpenSnapshots\$p").invoke(null) as SnapshotIdSet
    set(value) { snapshotKt.getMethod("access\$setOpenSnapshots\$p", SnapshotIdSet::class.java).invoke(null, value) }
