package solvitia.ocr

/** A line recognised by an [OcrEngine] is the merger's input line. */
typealias EngineLine = OwOCRMerger.LineDict
