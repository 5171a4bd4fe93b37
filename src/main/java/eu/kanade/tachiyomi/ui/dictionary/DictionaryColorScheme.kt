package eu.kanade.tachiyomi.ui.dictionary

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import com.materialkolor.dynamicColorScheme

/** The dictionary popup's colours, made from [seedColor]; with [amoled] dark surfaces are black. */
fun getDictionaryColorScheme(seedColor: Int, dark: Boolean, amoled: Boolean): ColorScheme =
    dynamicColorScheme(seedColor = Color(seedColor), isDark = dark, isAmoled = amoled)
