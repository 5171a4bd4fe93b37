package eu.kanade.presentation.more.settings.screen

/**
 * Selectors 0 to 8 each set one category flag. Any other selector, including a negative one, sets
 * misc.
 */
class `FrontPageCategorySetterLambda`(
    private val other: SettingsEhScreen.FrontPageCategoriesDialogState,
    private val selector: Int
) : Function1<kotlin.Boolean, kotlin.Unit> {
    override fun invoke(value: kotlin.Boolean): Unit {
        when (selector) {
            0 -> other.doujinshi = value
            1 -> other.manga = value
            2 -> other.artistCg = value
            3 -> other.gameCg = value
            4 -> other.western = value
            5 -> other.nonH = value
            6 -> other.imageSet = value
            7 -> other.cosplay = value
            8 -> other.asianPorn = value
            else -> other.misc = value
        }
    }
}
