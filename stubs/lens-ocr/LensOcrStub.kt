// Stand-in for the Lens OCR service, for tests: an HTTP server on loopback that takes the same
// protobuf LensOverlayServerRequest, reads the image with Debian's tesseract (tesseract-ocr,
// tesseract-ocr-jpn, tesseract-ocr-jpn-vert) and answers with the text layout as a
// LensOverlayServerResponse (boxes as 0..1 of the image).
package stubs.lensocr

import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf
import solvitia.ocr.GeometryData
import solvitia.ocr.LensOverlayObjectsResponse
import solvitia.ocr.LensOverlayObjectsResponse.Geometry
import solvitia.ocr.LensOverlayServerRequest
import solvitia.ocr.LensOverlayServerResponse
import solvitia.ocr.WritingDirection
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class LensOcrStub : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val endpoint get() = "http://${server.address.address.hostAddress}:${server.address.port}/v1/crupload"

    init {
        server.createContext("/v1/crupload") { exchange ->
            exchange.use {
                val request = ProtoBuf.decodeFromByteArray<LensOverlayServerRequest>(it.requestBody.readBytes()).objectsRequest
                val image = request?.imageData?.payload?.imageBytes
                if (image == null || image.isEmpty()) {
                    it.sendResponseHeaders(400, -1)
                } else {
                    val language = request.requestContext?.clientContext?.localeContext?.language.orEmpty()
                    val answer = ProtoBuf.encodeToByteArray(LensOverlayServerResponse(recognize(image, language)))
                    it.responseHeaders.add("Content-Type", "application/x-protobuf")
                    it.sendResponseHeaders(200, answer.size.toLong())
                    it.responseBody.write(answer)
                }
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun recognize(image: ByteArray, language: String): LensOverlayObjectsResponse {
        val file = File.createTempFile("lens-ocr", ".img").apply { writeBytes(image) }
        // Only "ja" switches to Japanese, and every other language, empty included, is read as
        // English, whereas Lens reads text in many languages and scripts.
        val japanese = language == "ja"
        val process = ProcessBuilder("tesseract", file.path, "stdout", "-l", if (japanese) "jpn+jpn_vert" else "eng", "tsv")
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        // Columns: level, page, block, paragraph, line, word, left, top, width, height, conf, text.
        val rows = process.inputStream.bufferedReader().readLines().drop(1).map { it.split('\t') }.filter { it.size == 12 }
        process.waitFor()
        file.delete()
        val page = rows.first { it[0] == "1" }
        fun geometry(row: List<String>): Geometry {
            val (left, top, width, height) = row.subList(6, 10).map { it.toFloat() }
            val (pageWidth, pageHeight) = page.subList(8, 10).map { it.toFloat() }
            return Geometry(GeometryData((left + width / 2) / pageWidth, (top + height / 2) / pageHeight, width / pageWidth, height / pageHeight))
        }
        val byKey = rows.filter { it[0] != "5" }.associateBy { it.subList(0, 5) }
        val words = rows.filter { it[0] == "5" && it[11].isNotBlank() }
        val paragraphs = words.groupBy { it.subList(2, 4) }.map { (paragraphKey, paragraphWords) ->
            val lines = paragraphWords.groupBy { it[4] }.map { (line, lineWords) ->
                val lineRow = byKey.getValue(listOf("4", "1") + paragraphKey + line)
                val separator = if (japanese) "" else " "
                lineRow to LensOverlayObjectsResponse.Line(lineWords.map { LensOverlayObjectsResponse.Word(it[11], separator, geometry(it)) }, geometry(lineRow))
            }
            // tesseract gives no direction: a line much taller than wide is vertical text.
            val vertical = lines.count { (row, _) -> row[9].toFloat() > 1.5f * row[8].toFloat() } * 2 > lines.size
            LensOverlayObjectsResponse.Paragraph(
                lines.map { it.second },
                geometry(byKey.getValue(listOf("3", "1") + paragraphKey + "0")),
                if (vertical) WritingDirection.TTB else WritingDirection.LTR,
            )
        }
        return LensOverlayObjectsResponse(LensOverlayObjectsResponse.Text(LensOverlayObjectsResponse.TextLayout(paragraphs), language))
    }
}
