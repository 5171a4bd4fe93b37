package com.dorrotix.chimareader.ui.reader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import com.dorrotix.chimareader.data.BookStorage
import com.dorrotix.chimareader.ui.theme.ChimaReaderTheme
import java.io.File

/**
 * Hosts the reader for one book folder, passed as [EXTRA_BOOK_DIR].
 */
class NovelReaderActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bookDir = File(intent.getStringExtra(EXTRA_BOOK_DIR) ?: return finish())
        val book = BookStorage.readMetadata(bookDir) ?: return finish()
        setContent {
            ChimaReaderTheme {
                Text(book.title)
            }
        }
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
    }
}
