package com.dorrotix.chimareader.ui.reader

/**
 * Which sheet is currently open.
 */
enum class ActiveSheet { Appearance, Chapters, Statistics, Sasayaki }
