package eu.kanade.presentation.browse.components

import eu.kanade.presentation.browse.composeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.domain.source.model.Source

/** A source's icon: the first letter of its name in a circle (extensions here ship no icon). */
@Suppress("UNCHECKED_CAST")
fun SourceIcon(source: Source, modifier: Modifier?, composer: Composer, changed: Int) {
    composeIn(composer, 0) {
        // Draws a source's icon as a small filled circle with the first character of the source
        // name centred in it, inside the composition of the composer it is handed.
        Box((modifier ?: Modifier).size(24.dp).background(MaterialTheme.colorScheme.primaryContainer, CircleShape), contentAlignment = Alignment.Center) {
            // take(1) on an empty name gives an empty string, so the circle is drawn with no
            // letter instead of throwing.
            Text(source.name.take(1), style = MaterialTheme.typography.labelSmall)
        }
    }
}
