/*
 * Wraps logcat so a throwable's stack trace can be logged with or without a message.
 */
package tachiyomi.core.common.util.system

import logcat.LogPriority
import logcat.asLog
import logcat.logcat

/** Logs under this object's class name, with the throwable's stack trace after the message. */
fun Any.logcat(
    priority: LogPriority = LogPriority.DEBUG,
    throwable: Throwable? = null,
    message: () -> String = { "" },
) = logcat(priority) {
    // The message lambda runs inside logcat's block, so it is built only when that block runs.
    val text = message()
    // With no throwable, the message is logged alone, even when it is empty. With a throwable and
    // a blank message, only the stack trace is logged.
    when {
        throwable == null -> text
        text.isBlank() -> throwable.asLog()
        else -> "$text\n${throwable.asLog()}"
    }
}
