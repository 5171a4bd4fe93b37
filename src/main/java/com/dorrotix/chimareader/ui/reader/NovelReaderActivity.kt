package com.dorrotix.chimareader.ui.reader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dorrotix.chimareader.data.BookStorage
import com.dorrotix.chimareader.data.Theme
import com.dorrotix.chimareader.data.novelReaderSettings
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.dorrotix.chimareader.ui.library.composeWith
import com.dorrotix.chimareader.ui.theme.ChimaReaderTheme
import java.io.File

/**
 * Hosts the reader for one book folder, passed as [EXTRA_BOOK_DIR]. Opening a book makes it the
 * last opened on the shelf. A look-up from the page shows in a popup over the reader.
 */
class NovelReaderActivity : ComponentActivity() {
    /** The text being looked up, and the sentence around it. */
    data class Lookup(val text: String, val sentence: String)

    val lookup = mutableStateOf<Lookup?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val bookDir = File(intent.getStringExtra(EXTRA_BOOK_DIR) ?: return finish())
        val book = (BookStorage.readMetadata(bookDir) ?: return finish()).copy(lastAccess = System.currentTimeMillis())
        BookStorage.writeMetadata(bookDir, book)
        @Suppress("UNCHECKED_CAST")
        val popup = AppearanceSheetScopedContent(this, 1) as @Composable ColumnScope.() -> Unit
        setContent {
            val uiTheme by novelReaderSettings.uiTheme.collectAsState(Theme.SYSTEM)
            val dark = when (uiTheme) {
                Theme.DARK -> true
                Theme.SYSTEM -> isSystemInDarkTheme()
                Theme.LIGHT, Theme.SEPIA -> false
            }
            ChimaReaderTheme(darkTheme = dark) {
                ReaderScreen(
                    book,
                    onBack = ::finish,
                    onShowHudChanged = ::showSystemBars,
                    onLookup = ReaderScreenKtExternalSyntheticLambda31(this, 1).lookup(),
                    onPopupDismissed = { lookup.value = null },
                    isPopupActive = lookup.value != null,
                    content = popup,
                )
            }
        }
    }

    /** The system bars show with the HUD and hide with it. */
    private fun showSystemBars(show: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        if (show) controller.show(WindowInsetsCompat.Type.systemBars()) else controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    companion object {
        const val EXTRA_BOOK_DIR = "book_dir"

        fun launch(context: Context, bookDir: File) {
            context.startActivity(
                Intent(context, NovelReaderActivity::class.java)
                    .putExtra(EXTRA_BOOK_DIR, bookDir.absolutePath)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }

        /** The reader's look-up callback: shows the popup for the selected text. */
        fun `$r8$lambda$Qu50slu02XEkTMiTSUa1oJ_ckQ4`(
            activity: NovelReaderActivity, text: String, sentence: String, x: Float, y: Float, width: Float, height: Float,
        ): Any? {
            activity.lookup.value = Lookup(text, sentence)
            return Unit
        }

        /** The popup drawn over the reader while a look-up is open. */
        fun lambdaColumnContent(activity: NovelReaderActivity, scope: ColumnScope, composer: Composer, changed: Int): Any? =
            composeWith(composer, changed) {
                val current = activity.lookup.value ?: return@composeWith
                Card(Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(current.text, Modifier.padding(16.dp))
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(current.sentence, Modifier.weight(1f).padding(horizontal = 16.dp), maxLines = 2)
                        TextButton(onClick = { activity.lookup.value = null }) { Text("Close") }
                    }
                }
            }
    }
}
