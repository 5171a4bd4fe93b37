/*
 * Builds PNG test pages for the OCR tests by drawing caller-supplied Japanese text with a system
 * font located through fontconfig.
 */
package solvitia.ocr

import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/** A white PNG page on which [draw] writes in black, in the machine's Japanese font at 40 pt. */
fun japanesePage(width: Int, height: Int, draw: Graphics2D.() -> Unit): ByteArray {
    // Headless mode is set before any AWT object is made, so drawing works without a display.
    System.setProperty("java.awt.headless", "true")
    // fc-match prints the file path of the best font for Japanese, and that output is used
    // directly as the font file path, so fontconfig must be installed.
    val fontFile = ProcessBuilder("fc-match", "-f", "%{file}", ":lang=ja").start().inputStream.bufferedReader().readText()
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply {
        color = Color.WHITE
        fillRect(0, 0, width, height)
        color = Color.BLACK
        setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        font = Font.createFont(Font.TRUETYPE_FONT, File(fontFile)).deriveFont(40f)
        draw()
    }
    // The image is encoded as PNG into memory and returned as bytes; nothing is written to disk.
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}
