/*
 * Protobuf message that carries an optional objects request.
 */
package solvitia.ocr

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The null default lets decoding succeed when field 1 is absent.
 */
@Serializable
data class LensOverlayServerRequest(
    @ProtoNumber(1) val objectsRequest: LensOverlayObjectsRequest? = null,
)
