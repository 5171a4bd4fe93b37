/*
 * Mirrors only the response fields that LensClient reads; every field has a default, so absent
 * ones decode to empty, null or LTR rather than failing.
 */
package solvitia.ocr

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/** The objects response of the Lens OCR service: the text layout of paragraphs, lines and words. */
@Serializable
data class LensOverlayObjectsResponse(@ProtoNumber(3) val text: Text? = null) {
    @Serializable
    data class Text(
        @ProtoNumber(1) val textLayout: TextLayout? = null,
        @ProtoNumber(2) val contentLanguage: String = "",
    )

    @Serializable
    data class TextLayout(@ProtoNumber(1) val paragraphs: List<Paragraph> = emptyList())

    /**
     * A paragraph without a writing direction decodes as LTR, which LensClient treats as
     * horizontal.
     */
    @Serializable
    data class Paragraph(
        @ProtoNumber(2) val lines: List<Line> = emptyList(),
        @ProtoNumber(3) val geometry: Geometry? = null,
        @ProtoNumber(4) val writingDirection: WritingDirection = WritingDirection.LTR,
    )

    @Serializable
    data class Line(
        @ProtoNumber(1) val words: List<Word> = emptyList(),
        @ProtoNumber(2) val geometry: Geometry? = null,
    )

    /**
     * LensClient rebuilds a line's text by appending each word's separator to its plain text.
     */
    @Serializable
    data class Word(
        @ProtoNumber(2) val plainText: String = "",
        @ProtoNumber(3) val textSeparator: String = "",
        @ProtoNumber(4) val geometry: Geometry? = null,
    )

    /**
     * The box sits one level down, as GeometryData in field 1.
     */
    @Serializable
    data class Geometry(@ProtoNumber(1) val boundingBox: GeometryData? = null)
}
