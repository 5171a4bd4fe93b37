/*
 * Small helpers: a log tag built from an object's class name, a list conversion, and CSS text
 * built from a style map or a Compose text unit.
 */
package exh.util

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList as toKotlinxImmutableList

/** The simple name of the outermost class of this object, used as a log tag. */
fun Any.outerClassSimpleName(): String =
    javaClass.name.substringAfterLast('.').substringBefore('$')

/**
 * Keeps the kotlinx conversion under its usual name; the import renames kotlinx's version so the
 * two don't clash.
 */
fun <T> Iterable<T>.toImmutableList(): ImmutableList<T> = toKotlinxImmutableList()

/** The CSS declarations of [cssStyleMap], as in a style attribute: "name: value;" each. */
fun decodeCssStyleMap(cssStyleMap: Map<String, String>): String =
    cssStyleMap.entries.joinToString(" ") { (name, value) -> "$name: $value;" }

/** A text unit in CSS: sp as px, em as em; an unspecified or missing unit gives null. */
fun decodeTextUnitToCss(textUnit: TextUnit?): String? = when (textUnit?.type) {
    // sp is written as px one to one, so 14.sp becomes "14.0px".
    TextUnitType.Sp -> "${textUnit.value}px"
    // em stays relative, so 1.5.em becomes "1.5em".
    TextUnitType.Em -> "${textUnit.value}em"
    else -> null
}
