/*
 * Wraps four of the app's string resource ids in moko-resources StringResource values under
 * KMR.strings, so shared Compose code can resolve them through the StringResource overloads of
 * stringResource.
 */
package tachiyomi.i18n.kmk

import app.solvitia.R
import dev.icerock.moko.resources.StringResource

/** Texts of the KMK features, backed by res/values/strings.xml. */
object KMR {
    object strings {
        val action_sort_feed = StringResource(R.string.action_sort_feed)
        val action_update = StringResource(R.string.action_update)
        val active_account = StringResource(R.string.active_account)
        val permission_writing_external_storage_succeed = StringResource(R.string.permission_writing_external_storage_succeed)
    }
}
