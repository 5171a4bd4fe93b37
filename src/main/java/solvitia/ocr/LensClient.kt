/*
 * Builds the protobuf request, runs the blocking call on the IO dispatcher and turns the nested
 * response into LensResult paragraphs. recognize flattens those paragraphs into lines to be merged
 * elsewhere, while getDebugOcrData merges them itself and returns both forms from a single call.
 * An unsuccessful HTTP status throws IOException, and decoding errors propagate to the caller.
 */
package solvitia.ocr

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Client of the Lens OCR service. It posts the image as a protobuf [LensOverlayServerRequest] to the
 * endpoint set under [ENDPOINT_KEY] in the app's default preferences, reads the text layout of the
 * answer and merges its lines into paragraphs in reading order with [OwOCRMerger].
 */
class LensClient(context: Context, private val http: OkHttpClient = OkHttpClient()) : OcrEngine {
    /**
     * The file read is the one that the app's default SharedPreferences use, so a value stored
     * there under ENDPOINT_KEY replaces the built-in address.
     */
    private val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    override val name = "Google Lens"

    suspend fun getOcrResult(bytes: ByteArray, language: OcrLanguage): LensResult = withContext(Dispatchers.IO) {
        // Only the language code and the raw image bytes are sent.
        val request = LensOverlayServerRequest(
            LensOverlayObjectsRequest(
                LensOverlayObjectsRequest.RequestContext(
                    LensOverlayObjectsRequest.ClientContext(LensOverlayObjectsRequest.LocaleContext(language.code)),
                ),
                LensOverlayObjectsRequest.ImageData(LensOverlayObjectsRequest.ImagePayload(bytes)),
            ),
        )
        // With no stored endpoint, the request goes to DEFAULT_ENDPOINT.
        val call = Request.Builder()
            .url(preferences.getString(ENDPOINT_KEY, null) ?: DEFAULT_ENDPOINT)
            .post(ProtoBuf.encodeToByteArray(request).toRequestBody(PROTOBUF))
            .build()
        // use closes the response on every path, including the throw for an unsuccessful status.
        http.newCall(call).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Lens OCR failed: HTTP ${response.code}")
            ProtoBuf.decodeFromByteArray<LensOverlayServerResponse>(response.body.bytes()).toLensResult()
        }
    }

    /**
     * Lines come back unmerged in service order; each carries its paragraph's direction, and lines
     * without geometry are dropped.
     */
    override suspend fun recognize(bytes: ByteArray, language: OcrLanguage): List<EngineLine> =
        toRawChunks(getOcrResult(bytes, language)).flatMap { it.lines }

    /** The paragraphs as the service returned them beside the merged ones. */
    suspend fun getDebugOcrData(bytes: ByteArray, language: OcrLanguage): OcrDebugResult {
        val chunks = toRawChunks(getOcrResult(bytes, language))
        return OcrDebugResult(chunks, OwOCRMerger.merge(chunks.flatMap { it.lines }))
    }

    /**
     * A paragraph written top to bottom marks all its lines vertical; the chunk text still
     * includes lines without geometry, so it can hold text that the chunk's lines lack.
     */
    private fun toRawChunks(result: LensResult) = result.paragraphs.map { paragraph ->
        val vertical = paragraph.writingDirection == WritingDirection.TTB
        val lines = paragraph.lines.mapNotNull { line ->
            line.geometry?.let { OwOCRMerger.LineDict(line.text, it.toBoundingBox(), vertical) }
        }
        RawChunk(paragraph.lines.joinToString("") { it.text }, lines, vertical)
    }

    private fun LensOverlayServerResponse.toLensResult(): LensResult {
        // A missing level anywhere in the response (objects, text or layout) gives an empty
        // paragraph list, not an error.
        val paragraphs = objectsResponse?.text?.textLayout?.paragraphs.orEmpty().map { paragraph ->
            val lines = paragraph.lines.map { line ->
                val words = line.words.map { Word(it.plainText, it.textSeparator, it.geometry?.boundingBox) }
                // Each word is followed by its separator and the whole is trimmed: words a and b,
                // each with a space separator, give a b.
                Line(words.joinToString("") { it.text + it.separator }.trim(), words, line.geometry?.boundingBox)
            }
            Paragraph(lines, paragraph.geometry?.boundingBox, paragraph.writingDirection)
        }
        // Lines of a paragraph join with no separator, and paragraphs join with newlines.
        return LensResult(paragraphs.joinToString("\n") { p -> p.lines.joinToString("") { it.text } }, paragraphs, null)
    }

    companion object {
        /** Preference key of the service's address; tests point it at the local stand-in. */
        const val ENDPOINT_KEY = "lens_ocr_endpoint"
        const val DEFAULT_ENDPOINT = "https://lensfrontend-pa.googleapis.com/v1/crupload"
        private val PROTOBUF = "application/x-protobuf".toMediaType()
    }
}
