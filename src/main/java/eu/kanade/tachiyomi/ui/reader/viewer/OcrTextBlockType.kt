package eu.kanade.tachiyomi.ui.reader.viewer

/** A page's OCR text block as the reader shows it: the stored block. */
typealias OcrTextBlock = solvitia.ocr.OcrBlockData
