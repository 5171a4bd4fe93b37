/*
 * Protobuf message that holds an optional objects response.
 */
package solvitia.ocr

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The null default lets decoding succeed when field 2 is absent.
 */
@Serializable
data class LensOverlayServerResponse(
    @ProtoNumber(2) val objectsResponse: LensOverlayObjectsResponse? = null,
)
