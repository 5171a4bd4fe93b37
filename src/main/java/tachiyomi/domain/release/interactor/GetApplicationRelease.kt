/*
 * Checks for an app update. await reads the feed address from preferences, fetches it with OkHttp
 * on Dispatchers.IO, decodes the JSON into a Release and compares its version with the one passed
 * in. A blank address ends the check early with NoNewUpdate. A non-success response makes check
 * throw, and a body that does not decode throws as well.
 */
package tachiyomi.domain.release.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.domain.release.model.Release

/** Reads the latest release from the release feed and tells whether it is newer than this build. */
class GetApplicationRelease(
    private val preferenceStore: PreferenceStore,
    private val client: OkHttpClient = OkHttpClient(),
) {

    /** Where the release feed is; while it is empty no check is made. */
    fun releaseUrl(): Preference<String> = preferenceStore.getString("app_release_url", "")

    suspend fun await(currentVersion: String): Result = withContext(Dispatchers.IO) {
        val url = releaseUrl().get()
        if (url.isBlank()) return@withContext Result.NoNewUpdate
        // use closes the response once its body has been read.
        val body = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            check(response.isSuccessful) { "Release feed answered ${response.code}" }
            response.body.string()
        }
        val release = json.decodeFromString<Release>(body)
        if (isNewVersion(release.version, currentVersion)) Result.NewUpdate(release) else Result.NoNewUpdate
    }

    /** Compares dotted numbers part by part, so 1.10 is newer than 1.9; a leading "v" is ignored. */
    private fun isNewVersion(remote: String, current: String): Boolean {
        // Parts that are not numbers count as 0, so 1.2-beta gives [1, 0].
        val remoteParts = remote.removePrefix("v").split(".").map { it.toIntOrNull() ?: 0 }
        val currentParts = current.removePrefix("v").split(".").map { it.toIntOrNull() ?: 0 }
        // Missing parts count as 0: 1.2 against 1.2.0 is equal and returns false, while 1.10
        // against 1.9 differs by 1 in the second part and returns true.
        for (i in 0 until maxOf(remoteParts.size, currentParts.size)) {
            val difference = remoteParts.getOrElse(i) { 0 } - currentParts.getOrElse(i) { 0 }
            if (difference != 0) return difference > 0
        }
        return false
    }

    sealed interface Result {
        data class NewUpdate(val release: Release) : Result
        data object NoNewUpdate : Result
    }

    private companion object {
        /**
         * ignoreUnknownKeys lets the feed carry fields that Release does not declare.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
