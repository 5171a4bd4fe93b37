/*
 * Runs an extension update check through ExtensionApi and catches any Exception. Instead of
 * rethrowing it, the code writes the stack trace at ERROR level to the logcat loggers, so the
 * calling coroutine carries on after a failed check.
 */
package eu.kanade.tachiyomi.ui.main

import android.content.Context
import eu.kanade.tachiyomi.extension.api.ExtensionApi
import exh.util.outerClassSimpleName
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.LogcatLogger
import kotlin.text.isBlank

internal suspend fun CoroutineScope.checkForExtensionUpdates(context: Context) {
    try {
        val api = ExtensionApi()
        api.checkForUpdates(context)
    } catch (e: Exception) {
        // Hand the failure to every installed logger that accepts this priority and tag.
        val priority = LogPriority.ERROR
        if (LogcatLogger.isInstalled) {
            val tag = outerClassSimpleName()
            // Filtering first means the stack trace is only formatted when at least one logger
            // will accept it; if none do, the exception is dropped.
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
