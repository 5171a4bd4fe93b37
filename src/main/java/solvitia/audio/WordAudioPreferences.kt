/*
 * WordAudioPlayer reads autoplay, the sources string as JSON of WordAudioSource, and the local
 * path, which counts only when the local switch is on.
 */
package solvitia.audio

import tachiyomi.core.common.preference.Preference

/** The word audio settings: on/off, the remote sources (a JSON list), autoplay and a local audio database. */
interface WordAudioPreferences {
    fun wordAudioEnabled(): Preference<Boolean>
    fun wordAudioSources(): Preference<String>
    fun wordAudioAutoplay(): Preference<Boolean>
    fun wordAudioLocalEnabled(): Preference<Boolean>
    fun wordAudioLocalPath(): Preference<String>
}
