/*
 * Lists the library's display modes, one of which LibraryPreferences stores.
 */
package tachiyomi.domain.library.model

/** How the library shows its manga. */
enum class LibraryDisplayMode {
    CompactGrid,
    ComfortableGrid,
    ComfortableGridPanorama,
    List,
}
