package com.github.skydoves.colorpicker.compose

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * [ColorPickerPointerHandler] is a handler class based on the pointer inputs
 * for communication between ColorPicker observers and TapGesture.
 *
 * @param controller A controller instance to communicate with a [ColorPicker].
 * @param mode A pointer [ColorPickerMode].
 */
internal class ColorPickerPointerHandler(
  private val controller: ColorPickerController,
  private val mode: ColorPickerMode
) : PointerInputEventHandler {

  override suspend fun PointerInputScope.invoke() {
    // Tap mode selects only on a completed tap, while Motion mode selects on every drag move.
    when (mode) {
      is ColorPickerMode.Tap -> detectTapGestures { offset ->
        controller.selectByCoordinate(offset)
      }
      is ColorPickerMode.Motion -> detectDragGestures(
        onDragStart = {},
        onDragEnd = {},
        onDragCancel = {},
        onDrag = { change, _ ->
          controller.selectByCoordinate(change.position)
          change.consume()
        }
      )
    }
  }
}
