package tachiyomi.presentation.core.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import dev.icerock.moko.resources.StringResource
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Shows [title] as a heading item for [classId] 0, otherwise as plain text.
 */
class StringResourceTextContent(
    val title: StringResource,
    val classId: Int
) {

    @Composable
    operator fun invoke() {
        // Any classId other than 0, negatives included, falls back to plain text from the
        // resource.
        when (classId) {
            0 -> HeadingItem(title)
            else -> Text(text = stringResource(title))
        }
    }
}
