/*
 * Popup placement result: x and y, plus width and height in pixels.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

internal data class PopupLayoutResult(val x: Float, val y: Float, val widthPx: Float, val heightPx: Float)
