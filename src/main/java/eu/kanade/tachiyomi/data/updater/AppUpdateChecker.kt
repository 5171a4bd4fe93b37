package eu.kanade.tachiyomi.data.updater

import android.content.Context
import tachiyomi.domain.release.interactor.GetApplicationRelease
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Checks the release feed against this build's version; preview builds read the same feed. */
class AppUpdateChecker(@Suppress("unused") private val isPreview: Boolean) {

    suspend fun checkForUpdate(context: Context): GetApplicationRelease.Result {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        return Injekt.get<GetApplicationRelease>().await(version)
    }
}
