/*
 * Sets up AppUpdateJob, runs one update check and, when a new release is reported, pushes
 * NewUpdateScreen onto the given navigator with that release's version, info, release link and
 * download link. Any other result leaves navigation unchanged. An Exception from any of these
 * steps is caught and its stack trace logged at ERROR level, so the caller never receives it.
 */
package eu.kanade.tachiyomi.ui.main

import android.content.Context
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.data.updater.AppUpdateChecker
import eu.kanade.tachiyomi.data.updater.AppUpdateJob
import eu.kanade.tachiyomi.ui.more.NewUpdateScreen
import exh.util.outerClassSimpleName
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.LogcatLogger
import tachiyomi.domain.release.interactor.GetApplicationRelease
import kotlin.text.isBlank

internal suspend fun CoroutineScope.checkForUpdatesAndNavigate(context: Context, navigator: Navigator) {
    try {
        // This shares one try block with the check, so an exception while setting up the job also
        // skips the check and the navigation.
        AppUpdateJob.setupTask(context)
        val checker = AppUpdateChecker(false)
        val result = checker.checkForUpdate(context)
        // Only the NewUpdate result carries a release to show; every other result falls through
        // without pushing a screen.
        if (result is GetApplicationRelease.Result.NewUpdate) {
            val screen = NewUpdateScreen(
                result.release.version,
                result.release.info,
                result.release.releaseLink,
                result.release.downloadLink,
            )
            navigator.push(screen)
        }
    } catch (e: Exception) {
        // Hand the failure to every installed logger that accepts this priority and tag.
        val priority = LogPriority.ERROR
        // With no logger installed, the caught exception leaves no trace at all.
        if (LogcatLogger.isInstalled) {
            val tag = outerClassSimpleName()
            val loggers = LogcatLogger.loggers.filter { it.isLoggable(priority, tag) }
            if (loggers.isNotEmpty()) {
                val message = ""
                val builder = StringBuilder(message)
                if (!message.isBlank()) {
                    builder.append("\n")
                }
                builder.append(e.stackTraceToString())
                val text = builder.toString()
                for (logger in loggers) {
                    logger.log(priority, tag, text)
                }
            }
        }
    }
}
