package solvitia.ocr

/**
 * Only TTB is vertical; LTR and RTL are both horizontal.
 */
enum class WritingDirection {
    LTR,  // Left to right
    TTB,  // Top to bottom (vertical)
    RTL   // Right to left
}
