/*
 * Declares the mutable remote id and title that TrackImpl implements.
 */
package eu.kanade.tachiyomi.data.database.models

/** A manga's entry on a tracking service: the service's id for the series and the title shown there. */
interface Track {
    var remote_id: Long
    var title: String
}
