/*
 * Protobuf message tree of the request: the ProtoNumber values, not property order, set the wire
 * layout, so they must match the service's numbering.
 */
package solvitia.ocr

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/** The objects request of the Lens OCR service: the language to read and the image. */
@Serializable
data class LensOverlayObjectsRequest(
    @ProtoNumber(1) val requestContext: RequestContext? = null,
    @ProtoNumber(3) val imageData: ImageData? = null,
) {
    @Serializable
    data class RequestContext(@ProtoNumber(4) val clientContext: ClientContext? = null)

    @Serializable
    data class ClientContext(@ProtoNumber(4) val localeContext: LocaleContext? = null)

    /**
     * Filled with an OcrLanguage code such as ja.
     */
    @Serializable
    data class LocaleContext(@ProtoNumber(1) val language: String = "")

    @Serializable
    data class ImageData(@ProtoNumber(1) val payload: ImagePayload? = null)

    /**
     * A plain class, so equality is identity rather than a comparison of the image bytes.
     */
    @Serializable
    class ImagePayload(@ProtoNumber(1) val imageBytes: ByteArray = ByteArray(0))
}
