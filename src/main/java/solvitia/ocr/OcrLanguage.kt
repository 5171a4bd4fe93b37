/*
 * Only Japanese is defined; its code goes into the Lens locale context.
 */
package solvitia.ocr

/** Language of the text to recognise, with the code sent to the OCR service. */
enum class OcrLanguage(val code: String) {
    JAPANESE("ja"),
}
