/*
 * Adds pieces the vendored colour picker needs: its two pointer modes, a one-argument
 * selectByCoordinate that always passes true, and ImageShader under the name the tile code calls,
 * which forwards its arguments to Compose's ImageShader unchanged.
 */
package com.github.skydoves.colorpicker.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.TileMode

/** How the picker follows the pointer: on a tap, or on every move of a drag. */
sealed class ColorPickerMode {
    data object Tap : ColorPickerMode()

    data object Motion : ColorPickerMode()
}

/** Selects the colour under [point], as the user's choice. */
internal fun ColorPickerController.selectByCoordinate(point: Offset) = selectByCoordinate(point, true)

/** A repeating bitmap shader, named as the vendored tile code names its parts. */
internal fun ImageShader(imageBitmap: ImageBitmap, tileX: TileMode, tileY: TileMode) =
    androidx.compose.ui.graphics.ImageShader(imageBitmap, tileX, tileY)
