/*
 * Lists the reader's page-layout modes with their stored integer, label, icon and the viewer
 * family that renders them. fromPreference turns a stored integer back into a mode.
 */
package eu.kanade.tachiyomi.ui.reader.setting

import app.solvitia.R
import dev.icerock.moko.resources.StringResource

/** How the reader lays pages out; [flagValue] is what the preference stores. */
enum class ReadingMode(val flagValue: Int, val stringRes: StringResource, val iconRes: Int, val type: ViewerType) {
    DEFAULT(0, StringResource(R.string.reader_mode_default), R.drawable.ic_reader_mode, ViewerType.Pager),
    LEFT_TO_RIGHT(1, StringResource(R.string.reader_mode_ltr), R.drawable.ic_reader_mode, ViewerType.Pager),
    RIGHT_TO_LEFT(2, StringResource(R.string.reader_mode_rtl), R.drawable.ic_reader_mode, ViewerType.Pager),
    VERTICAL(3, StringResource(R.string.reader_mode_vertical), R.drawable.ic_reader_mode, ViewerType.Pager),
    WEBTOON(4, StringResource(R.string.reader_mode_webtoon), R.drawable.ic_reader_mode, ViewerType.Webtoon),
    CONTINUOUS_VERTICAL(5, StringResource(R.string.reader_mode_continuous_vertical), R.drawable.ic_reader_mode, ViewerType.Webtoon),
    ;

    /**
     * Groups the modes by viewer: the four paged modes use Pager, while WEBTOON and
     * CONTINUOUS_VERTICAL use Webtoon.
     */
    sealed interface ViewerType {
        data object Pager : ViewerType
        data object Webtoon : ViewerType
    }

    companion object {
        /**
         * Null or an unknown value falls back to DEFAULT. For example, 4 gives WEBTOON and 7 gives
         * DEFAULT.
         */
        fun fromPreference(preference: Int?): ReadingMode = entries.find { it.flagValue == preference } ?: DEFAULT
    }
}
