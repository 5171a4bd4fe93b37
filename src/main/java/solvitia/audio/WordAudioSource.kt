package solvitia.audio

import kotlinx.serialization.Serializable

/** A remote word-audio source: its name and its URL template. */
@Serializable
data class WordAudioSource(val name: String, val url: String)
