/*
 * E-Hentai settings screen and its two editing dialogs. The screen collects three preferences as
 * state, toggles ExHentai directly, and opens a dialog chosen by an integer flag. Each dialog
 * parses the stored string into per-field Compose states and lets the user edit them; on confirm
 * it writes a new string and closes through the callback. Positions are fixed: the parse order,
 * the property lists built in the dialogs and the resource name arrays must all line up by index.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.solvitia.R
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import exh.source.ExhPreferences
import exh.ui.login.EhLoginScreen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** E-Hentai settings: ExHentai on or off, the languages and the front-page categories. */
object SettingsEhScreen : Screen() {

    /**
     * Returns the singleton, so deserialization does not create a second instance of this object.
     */
    private fun readResolve(): Any = SettingsEhScreen

    @Composable
    override fun Content() {
        val preferences = Injekt.get<ExhPreferences>()
        val navigator = LocalNavigator.currentOrThrow
        // Each collected preference recomposes the screen when its stored value changes.
        val exh by preferences.enableExhentai().collectAsState()
        val languages by preferences.exhSettingsLanguages().collectAsState()
        val categories by preferences.exhEnabledCategories().collectAsState()
        // 0 shows no dialog, 1 the language dialog and 2 the category dialog; no other value is
        // ever set.
        var dialog by remember { mutableStateOf(0) }
        val warning = remember { mutableStateOf(false) }
        SettingsScaffold(stringResource(R.string.pref_category_eh)) {
            // The click stores the negated value and sets the warning flag to that same value, so
            // the warning appears only when switching on.
            TextPreferenceWidget(
                title = stringResource(R.string.enable_exhentai),
                widget = { Switch(checked = exh, onCheckedChange = null) },
                onPreferenceClick = { (!exh).let { preferences.enableExhentai().set(it); warning.value = it } },
            )
            TextPreferenceWidget(title = stringResource(R.string.language_filtering), onPreferenceClick = { dialog = 1 })
            TextPreferenceWidget(title = stringResource(R.string.front_page_categories), onPreferenceClick = { dialog = 2 })
        }
        val dismiss = { dialog = 0 }
        // Turning ExHentai on asks first; Cancel turns it off again.
        if (warning.value) {
            // Confirming hides the warning and pushes the login screen.
            AlertDialog(
                onDismissRequest = { warning.value = false },
                text = { Text(stringResource(R.string.exhentai_warning)) },
                confirmButton = { SettingsEhScreenExternalSyntheticLambda27({ warning.value = false; navigator.push(EhLoginScreen()) }, 10)(currentComposer, 0) },
                dismissButton = { SettingsComposableLambda(preferences, warning, warning, 4)() },
            )
        }
        when (dialog) {
            // The value callback saves the string and then resets the flag. That removes the
            // dialog and its remembered state, so reopening parses the stored value afresh.
            1 -> LanguagesDialog(dismiss, languages) { preferences.exhSettingsLanguages().set(it); dismiss() }
            2 -> FrontPageCategoriesDialog(dismiss, categories) { preferences.exhEnabledCategories().set(it); dismiss() }
        }
    }

    /** The front-page category flags, read from their comma-joined form. */
    class FrontPageCategoriesDialogState(value: String) {
        /**
         * Splits on commas; toBoolean is true only for "true" in any letter case. So
         * "true,TRUE,no" gives doujinshi and manga true and artistCg false, and every index past
         * the end defaults to false.
         */
        private val flags = value.split(",").map { it.toBoolean() }
        /**
         * Each call makes a separate state, so every delegated property below changes and
         * recomposes on its own.
         */
        private fun at(i: Int) = mutableStateOf(flags.getOrElse(i) { false })
        var doujinshi by at(0)
        var manga by at(1)
        var artistCg by at(2)
        var gameCg by at(3)
        var western by at(4)
        var nonH by at(5)
        var imageSet by at(6)
        var cosplay by at(7)
        var asianPorn by at(8)
        var misc by at(9)
    }

    /** Per language, whether originals, translations and rewrites are shown; read from its lines. */
    class LanguageDialogState(value: String) {
        enum class ColumnState { Enabled, Disabled }

        class RowState(line: String?) {
            /**
             * A missing line becomes an empty string, whose single part parses as false, so the
             * row starts fully disabled. "true*false*true" enables original and rewrite.
             */
            private val cols = line.orEmpty().split("*").map { it.toBoolean() }
            private fun at(i: Int) = mutableStateOf(if (cols.getOrElse(i) { false }) ColumnState.Enabled else ColumnState.Disabled)
            var original by at(0)
            var translated by at(1)
            var rewrite by at(2)
        }

        /**
         * Lines are split on newlines and matched to languages by position, so an absent line
         * leaves its language disabled.
         */
        private val lines = value.split("\n")
        private fun row(i: Int) = RowState(lines.getOrNull(i))
        /**
         * This order, 0 through 16, must match the rows list in LanguagesDialog and the
         * eh_languages array.
         */
        val japanese = row(0)
        val english = row(1)
        val chinese = row(2)
        val dutch = row(3)
        val french = row(4)
        val german = row(5)
        val hungarian = row(6)
        val italian = row(7)
        val korean = row(8)
        val polish = row(9)
        val portuguese = row(10)
        val russian = row(11)
        val spanish = row(12)
        val thai = row(13)
        val vietnamese = row(14)
        val notAvailable = row(15)
        val other = row(16)
    }

    @Composable
    fun LanguageDialogRowCheckbox(state: LanguageDialogState.ColumnState, onCheckedChange: (Boolean) -> Unit) {
        // Only Enabled shows as checked.
        Checkbox(checked = state == LanguageDialogState.ColumnState.Enabled, onCheckedChange = onCheckedChange)
    }

    @Composable
    fun LanguageDialogRow(language: String, row: LanguageDialogState.RowState) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The fixed name width keeps the three checkbox columns aligned across rows.
            Text(language, Modifier.width(110.dp))
            // Draws one control per column. Index i picks the column's state through column() and
            // is also handed to the setter built for this row.
            for (i in 0..2) {
                SettingsComposableLambda(this@SettingsEhScreen, row.column(i), SettingsCallbackLambda(0, LanguageColumnSetterLambda(row, i) as (Any?) -> Unit), 10)()
            }
        }
    }

    /**
     * Any index other than 0 or 1 maps to rewrite.
     */
    private fun LanguageDialogState.RowState.column(i: Int) = when (i) { 0 -> original; 1 -> translated; else -> rewrite }

    @Composable
    fun LanguagesDialog(onDismissRequest: () -> Unit, value: String, onValueChange: (String) -> Unit) {
        // Parsed once when the dialog enters composition; edits live in this state until confirm
        // writes them back.
        val state = remember { LanguageDialogState(value) }
        // The array is indexed by row position, so it needs at least 17 entries or names[i]
        // throws.
        val names = stringArray(R.array.eh_languages)
        val rows = with(state) {
            listOf(japanese, english, chinese, dutch, french, german, hungarian, italian, korean, polish, portuguese, russian, spanish, thai, vietnamese, notAvailable, other)
        }
        SettingsDialog(onDismissRequest, stringResource(R.string.language_filtering), SettingsEhScreenLambda47(15, onValueChange, state)) {
            Text(stringResource(R.string.language_filtering_columns))
            rows.forEachIndexed { i, row -> SettingsComposableLambda(this@SettingsEhScreen, names[i], row, 0)() }
        }
    }

    @Composable
    fun FrontPageCategoriesDialog(onDismissRequest: () -> Unit, value: String, onValueChange: (String) -> Unit) {
        val state = remember { FrontPageCategoriesDialogState(value) }
        val names = stringArray(R.array.eh_categories)
        // Reading the delegated properties here subscribes this composition to them, so a toggle
        // rebuilds the list with the new values.
        val flags = with(state) { listOf(doujinshi, manga, artistCg, gameCg, western, nonH, imageSet, cosplay, asianPorn, misc) }
        SettingsDialog(onDismissRequest, stringResource(R.string.front_page_categories), SettingsEhScreenLambda47(0, onValueChange, state)) {
            flags.forEachIndexed { i, flag ->
                val set = FrontPageCategorySetterLambda(state, i)
                // Tapping the row and ticking the box both go through the same setter, with the
                // negated flag.
                Row(Modifier.clickable { set(!flag) }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = flag, onCheckedChange = set)
                    Text(names[i])
                }
            }
        }
    }

    /** The dialogs called with an explicit composer, as their restart lambda does. */
    @JvmName("languagesDialogRestart")
    fun LanguagesDialog(onDismissRequest: () -> Unit, value: String, onValueChange: (String) -> Unit, composer: Composer, changed: Int) {
        // Forwards to the lambda form, passing the caller's composer and change flags.
        languagesDialog(onDismissRequest, value, onValueChange, composer, changed)
    }

    @JvmName("frontPageCategoriesDialogRestart")
    fun FrontPageCategoriesDialog(onDismissRequest: () -> Unit, value: String, onValueChange: (String) -> Unit, composer: Composer, changed: Int) {
        categoriesDialog(onDismissRequest, value, onValueChange, composer, changed)
    }

    /**
     * Declared before the casts below, because object properties initialize in order and a later
     * declaration would still be null when cast.
     */
    private val languagesDialogBody: @Composable (() -> Unit, String, (String) -> Unit) -> Unit = { onDismiss, value, onValueChange -> LanguagesDialog(onDismiss, value, onValueChange) }
    private val categoriesDialogBody: @Composable (() -> Unit, String, (String) -> Unit) -> Unit = { onDismiss, value, onValueChange -> FrontPageCategoriesDialog(onDismiss, value, onValueChange) }
    private val languagesDialog = languagesDialogBody as ComposableLambda
    private val categoriesDialog = categoriesDialogBody as ComposableLambda

    /**
     * Reads the array from the current context's resources on every composition.
     */
    @Composable
    private fun stringArray(id: Int): Array<String> =
        androidx.compose.ui.platform.LocalContext.current.resources.getStringArray(id)
}

/** A dialog with [content] whose OK runs [onConfirm] and whose Cancel dismisses it. */
@Composable
internal fun SettingsDialog(onDismissRequest: () -> Unit, title: String, onConfirm: () -> Any?, content: @Composable () -> Unit) {
    // The confirm button only runs onConfirm and never closes the dialog itself, so closing falls
    // to that callback. The text scrolls so that long lists stay reachable.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(title) },
        text = { Column(Modifier.verticalScroll(rememberScrollState())) { content() } },
        confirmButton = { SettingsEhScreenExternalSyntheticLambda27({ onConfirm() }, 0)(currentComposer, 0) },
        dismissButton = { SettingsEhScreenExternalSyntheticLambda27(onDismissRequest, 9)(currentComposer, 0) },
    )
}
