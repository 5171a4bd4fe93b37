/*
 * Captures kotlinx Json as an Injekt type token via FullTypeReference.
 */
package eu.kanade.presentation.more.settings.screen

import kotlinx.serialization.json.Json
import uy.kohesive.injekt.api.FullTypeReference

@Suppress("ClassName")
class WordAudioGroupJsonType : FullTypeReference<Json>()
