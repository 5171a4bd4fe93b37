/*
 * Clears the OCR cache, then switches to the UI context, where onOcrCacheDeleted shows a toast and
 * blanks the size text. If clearing throws any Throwable, the stack trace is logged at ERROR to
 * every installed logcat logger that accepts the tag. After that, an error toast is shown on the
 * UI context.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.data.ocr.OcrManager
import exh.util.outerClassSimpleName
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.LogcatLogger
import logcat.asLog
import tachiyomi.core.common.util.lang.withUIContext

/**
 * Clears the OCR cache and delegates result handling to helper functions.
 */
internal suspend fun clearOcrCache(
    scope: CoroutineScope,
    ocrManager: OcrManager,
    context: Context,
    ocrCacheSizeText: MutableState<String>,
) {
    try {
        ocrManager.ocrCacheManager.clear()
        withUIContext {
            onOcrCacheDeleted(context, ocrCacheSizeText)
        }
    } catch (e: Throwable) {
        // Log the failure to every installed logger that accepts errors for this tag
        val priority = LogPriority.ERROR
        if (LogcatLogger.isInstalled) {
            // The tag is the simple name of the scope's outer class.
            val tag = scope.outerClassSimpleName()
            val loggers = LogcatLogger.loggers.filter { it.isLoggable(priority, tag) }
            if (loggers.isNotEmpty()) {
                val message = ""
                val fullMessage = buildString {
                    append(message)
                    if (message.isNotBlank()) {
                        append("\n")
                    }
                    append(e.asLog())
                }
                // Each accepting logger gets the same text, which is built from the throwable by
                // asLog.
                loggers.forEach { it.log(priority, tag, fullMessage) }
            }
        }
        withUIContext {
            showOcrCacheDeleteError(context)
        }
    }
}
