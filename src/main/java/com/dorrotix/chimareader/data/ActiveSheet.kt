package com.dorrotix.chimareader.data

// Represents which modal sheet is currently active
enum class ActiveSheet {
    APPEARANCE,
    CHAPTERS,
    STATISTICS
}
