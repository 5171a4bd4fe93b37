package mihon.feature.migration.config

import tachiyomi.domain.source.model.Source

/** The migration set-up screen is not in the tree; only its source rows' model is (no job opens it). */
class MigrationConfigScreen {
    /** A source offered as a migration target, with its language code short ("en" of "en-US") and upper-cased. */
    class MigrationSource(@JvmField val source: Source) {
        @JvmField val shortLanguage = source.lang.substringBefore('-')

        @JvmField val upperShortLanguage = shortLanguage.uppercase()
    }
}
