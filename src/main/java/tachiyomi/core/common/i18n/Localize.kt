/*
 * Resolves a moko StringResource through the Android resource id it wraps. The vararg form fills
 * format arguments into the string. An id with no matching resource throws
 * Resources.NotFoundException from getString.
 */
package tachiyomi.core.common.i18n

import android.content.Context
import dev.icerock.moko.resources.StringResource

fun Context.stringResource(resource: StringResource): String = getString(resource.resourceId)

fun Context.stringResource(resource: StringResource, vararg args: Any?): String =
    getString(resource.resourceId, *args)
