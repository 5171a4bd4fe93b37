package com.dorrotix.chimareader.ui.reader

/** An imported font, by the name FontManager lists it under. */
typealias ImportedFont = String
