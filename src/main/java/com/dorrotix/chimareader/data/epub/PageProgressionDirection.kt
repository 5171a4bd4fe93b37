/*
 * Parses an optional page-direction string into a serializable enum; null or unrecognized values
 * become DEFAULT.
 */
package com.dorrotix.chimareader.data.epub

import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable
enum class PageProgressionDirection {
  LTR, RTL, DEFAULT;

  companion object {
    fun fromString(value: String?): PageProgressionDirection {
      // Locale.ROOT keeps lowercasing independent of the device locale, so "LTR" always matches
      // "ltr".
      return when (value?.lowercase(Locale.ROOT)) {
        "ltr" -> LTR
        "rtl" -> RTL
        else -> DEFAULT
      }
    }
  }
}
