package solvitia.ocr

/** A chapter image file: its name and its name without extension. */
data class ImageFileInfo(val name: String, val basename: String = name.substringBeforeLast('.'))
