/*
 * Bridges moko-resources StringResource and PluralsResource to Compose's resource lookups through
 * their Android resource id, so the current configuration picks the language.
 */
package tachiyomi.presentation.core.i18n

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource

@Composable
fun stringResource(resource: StringResource): String = stringResource(resource.resourceId)

/**
 * args fill the string's format placeholders such as %1$s, in order.
 */
@Composable
fun stringResource(resource: StringResource, vararg args: Any): String =
    stringResource(resource.resourceId, *args)

/**
 * quantity picks the plural form only; args must still include the number if the text shows it.
 */
@Composable
fun pluralStringResource(resource: PluralsResource, quantity: Int, vararg args: Any): String =
    pluralStringResource(resource.resourceId, quantity, *args)
