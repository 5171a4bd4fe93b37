/*
 * Holds one OCR word: its text, the separator string stored with it, and optional geometry.
 */
package solvitia.ocr

data class Word(
    val text: String,
    val separator: String,
    val geometry: GeometryData?
)
