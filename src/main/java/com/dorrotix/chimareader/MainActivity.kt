/*
 * Launches the app's Compose UI: onCreate switches on edge-to-edge drawing and then sets the
 * content to the bookshelf screen wrapped in the app theme.
 */
package com.dorrotix.chimareader

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.dorrotix.chimareader.ui.library.BookshelfScreen
import com.dorrotix.chimareader.ui.theme.ChimaReaderTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            ChimaReaderTheme {
                BookshelfScreen()
            }
        }
    }
}
