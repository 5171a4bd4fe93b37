/*
 * Named engine contract whose suspending recognize turns bytes and a language into lines.
 */
package solvitia.ocr

interface OcrEngine {
  val name: String
  suspend fun recognize(bytes: ByteArray, language: OcrLanguage): List<EngineLine>
}
