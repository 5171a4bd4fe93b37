/*
 * Models the navigation tab layout kept as text in UiPreferences and reads it back into ordered
 * entries.
 */
package eu.kanade.domain.ui.model

/** Where a tab shows: in the navigation bar, in the More list, or nowhere. */
enum class NavSection {
    NAVBAR,
    MORE,
    DISABLED,
}

data class NavTabEntry(val section: NavSection, val key: String)

/** The tabs in order, each with its section; stored as "SECTION:key" entries joined by commas. */
data class NavTabLayout(val entries: List<NavTabEntry>) {

    /**
     * Keeps the stored order.
     */
    fun getKeysForSection(section: NavSection): List<String> =
        entries.filter { it.section == section }.map { it.key }

    companion object {
        /** Entries with an unknown section or no key are left out. */
        fun parse(value: String): NavTabLayout = NavTabLayout(
            value.split(",").mapNotNull { entry ->
                val section = NavSection.entries.firstOrNull { it.name == entry.substringBefore(":").trim() }
                val key = entry.substringAfter(":", "").trim()
                // An entry without a colon gets an empty key and is dropped; section names match
                // the enum case-sensitively, so "NAVBAR:Library,navbar:Updates,MORE:" keeps only
                // Library.
                if (section == null || key.isEmpty()) null else NavTabEntry(section, key)
            },
        )
    }
}
