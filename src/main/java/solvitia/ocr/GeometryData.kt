/*
 * Decodes the protobuf box and converts its centre form to the top-left form of BoundingBox.
 */
package solvitia.ocr

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A box given by its centre and size (0..1 of the image) and its rotation; also the wire form of the
 * Lens response's bounding box.
 */
@Serializable
data class GeometryData(
    @ProtoNumber(1) val centerX: Float = 0f,
    @ProtoNumber(2) val centerY: Float = 0f,
    @ProtoNumber(3) val width: Float = 0f,
    @ProtoNumber(4) val height: Float = 0f,
    @ProtoNumber(5) val rotation: Float = 0f,
) {
    /**
     * Rotation is dropped: centre (0.5, 0.5) with size 0.2 by 0.1 gives x 0.4 and y 0.45.
     */
    fun toBoundingBox() = BoundingBox((centerX - width / 2).toDouble(), (centerY - height / 2).toDouble(), width.toDouble(), height.toDouble())
}
