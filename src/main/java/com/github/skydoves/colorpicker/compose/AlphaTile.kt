@file:JvmName("AlphaTileProjectKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.github.skydoves.colorpicker.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas as GraphicsCanvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * [AlphaTile] is a tile component which has a stakeholder of an alpha value.
 *
 * @param modifier A modifier instance to be applied to the Layout.
 * @param controller A controller instance to communicate with a [ColorPicker].
 * @param color A color instance.
 * @param oddColor A color to be adsorbed of odd tiles.
 * @param evenColor A color to be adsorbed of even tiles.
 * @param tileSize A size value of each tile.
 */
@Composable
public fun AlphaTile(
  modifier: Modifier,
  controller: ColorPickerController? = null,
  color: Color = Color.Transparent,
  oddColor: Color = defaultTileOddColor,
  evenColor: Color = defaultTileEvenColor,
  tileSize: Dp = 12.dp
) {
  val density = LocalDensity.current

  val baseColor =
    Paint().apply { this.color = controller?.selectedColor?.value ?: color }
  val tileSizePx = with(density) { tileSize.toPx() }
  // The bitmap spans two tiles each way, one full 2x2 checker period. For example, 12.dp at
  // density 2 gives 24px cells in a 48px bitmap.
  val tileSizePower: Int = tileSizePx.toInt() * 2
  val tile = ImageBitmap(tileSizePower, tileSizePower)
  val tileCanvas = GraphicsCanvas(tile)
  val tilePaint = Paint().apply {
    style = PaintingStyle.Fill
    isAntiAlias = true
  }
  val tileShader = Paint().apply {
    isAntiAlias = true
    shader = ImageShader(
      imageBitmap = tile,
      tileX = TileMode.Repeated,
      tileY = TileMode.Repeated
    )
  }

  // Stays null until a non-zero size is reported, so nothing is drawn before layout.
  var bgImage: ImageBitmap? = null

  Canvas(
    modifier = modifier
      .fillMaxSize()
      .onSizeChanged { size ->
        if (size.width != 0 && size.height != 0) {
          bgImage = ImageBitmap(size.width, size.height).also {
            GraphicsCanvas(it).drawRect(size, tileShader)
          }
        }
      }
  ) {
    drawIntoCanvas { canvas ->
      bgImage?.let {
        canvas.drawImage(it, Offset.Zero, emptyPaint)
        // The chosen color is painted over the checkerboard, so its alpha lets the pattern show
        // through.
        canvas.drawRect(IntSize(it.width, it.height), baseColor)
      }
    }
  }

  // These cells are painted during composition, before onSizeChanged runs in layout, so the shader
  // copies a finished tile. Odd cells sit on the top-left and bottom-right diagonal.
  tilePaint.color = oddColor
  tileCanvas.drawRect(
    0f,
    0f,
    tileSizePx,
    tileSizePx,
    tilePaint
  )
  tileCanvas.drawRect(
    tileSizePx,
    tileSizePx,
    tileSizePx * 2,
    tileSizePx * 2,
    tilePaint
  )

  // Even cells fill the other diagonal: bottom-left and top-right.
  tilePaint.color = evenColor
  tileCanvas.drawRect(
    0f,
    tileSizePx,
    tileSizePx,
    tileSizePx * 2,
    tilePaint
  )
  tileCanvas.drawRect(
    tileSizePx,
    0f,
    tileSizePx * 2,
    tileSizePx,
    tilePaint
  )
}
