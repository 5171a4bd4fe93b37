package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.data.ocr.OcrManager
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Full type reference for [OcrManager].
 */
class OcrManagerTypeReference : FullTypeReference<OcrManager>()
