/*
 * Checks whether GetApplicationRelease reports a new update or none. Each comparison opens a
 * ReleaseFeedStub holding one Release, points the interactor's releaseUrl at the feed's url, and
 * awaits the result for the given current version.
 */
package tachiyomi.domain.release.interactor

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.releasefeed.ReleaseFeedStub
import tachiyomi.domain.release.model.Release
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class GetApplicationReleaseTest {

    private val getRelease = Injekt.get<GetApplicationRelease>()

    private fun newer(remote: String, current: String): Boolean =
        ReleaseFeedStub(Release(remote, "", "", "")).use { feed ->
            getRelease.releaseUrl().set(feed.url)
            runBlocking { getRelease.await(current) } is GetApplicationRelease.Result.NewUpdate
        }

    @Test
    fun versionsCompareByNumberPartByPart() {
        // 1.10 beats 1.9 because 10 > 9 part by part, although the text "1.10" sorts before "1.9".
        assertEquals(true, newer("1.10", "1.9"))
        assertEquals(true, newer("v1.0.1", "1.0"))
        // The missing third part counts as equal, so 1.0 against 1.0.0 gives no update.
        assertEquals(false, newer("1.0", "1.0.0"))
        assertEquals(false, newer("0.9.9", "1.0"))
    }

    @Test
    fun noFeedSetMeansNoUpdate() {
        assertEquals(GetApplicationRelease.Result.NoNewUpdate, runBlocking { getRelease.await("0.1") })
    }
}
