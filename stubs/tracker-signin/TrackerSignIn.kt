// Stand-in for the trackers' sign-in (an OAuth page in a browser that hands the app a token): it signs in at once
// and gives a fresh token for the tracker. Compiled with the main sources; TrackerManager's and MangaDex's log-ins call it.
package stubs.trackersignin

import java.util.UUID

object TrackerSignIn {
    fun signIn(tracker: String): String = "$tracker-${UUID.randomUUID()}"
}
