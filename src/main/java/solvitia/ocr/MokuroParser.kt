package solvitia.ocr

import kotlinx.serialization.json.Json

private val mokuroJson = Json {
    // Unmodelled mokuro fields are skipped instead of failing the decode.
    ignoreUnknownKeys = true
    isLenient = true
}

/**
 * Parse .mokuro file content into a MokuroVolume.
 * Returns null if the content is invalid.
 */
fun parseMokuro(content: String): MokuroVolume? {
    // Any decode failure yields null.
    return try {
        mokuroJson.decodeFromString<MokuroVolume>(content)
    } catch (e: Throwable) {
        null
    }
}
