/*
 * Writes a Boolean into one category flag of a SettingsEhScreen.FrontPageCategoriesDialogState;
 * the selector passed to the constructor fixes which flag every call sets.
 */
package eu.kanade.presentation.more.settings.screen

class FrontPageCategorySetterLambda(
    private val dialogState: SettingsEhScreen.FrontPageCategoriesDialogState,
    private val selector: Int
) : Function1<kotlin.Boolean, kotlin.Unit> {
    override fun invoke(value: kotlin.Boolean): Unit {
        // Selectors 0 through 8 map to named flags, and every other value falls through to misc,
        // so 9 and -1 both set misc.
        when (selector) {
            0 -> dialogState.doujinshi = value
            1 -> dialogState.manga = value
            2 -> dialogState.artistCg = value
            3 -> dialogState.gameCg = value
            4 -> dialogState.western = value
            5 -> dialogState.nonH = value
            6 -> dialogState.imageSet = value
            7 -> dialogState.cosplay = value
            8 -> dialogState.asianPorn = value
            else -> dialogState.misc = value
        }
    }
}
