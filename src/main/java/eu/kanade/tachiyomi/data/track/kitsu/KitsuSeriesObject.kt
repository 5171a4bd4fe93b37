package eu.kanade.tachiyomi.data.track.kitsu

import eu.kanade.tachiyomi.data.database.models.Track
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

/**
 * The `series` object of a tracker's add-to-list request (MangasQueriesLambda11 branch 3): the series id and title.
 * Only the body picked by [classId] 7 is known; the class takes the id as the merged classes do.
 */
class KitsuSeriesObject(private val track: Track, private val classId: Int) : Function1<JsonObjectBuilder, Unit> {
    override fun invoke(builder: JsonObjectBuilder) {
        builder.put("id", track.remote_id)
        builder.put("title", track.title)
    }
}
