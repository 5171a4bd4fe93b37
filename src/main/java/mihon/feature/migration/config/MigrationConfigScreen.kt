/*
 * Works out a source's language labels once, when a row is made: lang "pt-BR" gives shortLanguage
 * "pt" and upperShortLanguage "PT", and a lang with no hyphen stays whole.
 */
package mihon.feature.migration.config

import tachiyomi.domain.source.model.Source

/** The migration set-up screen's source rows' model (nothing opens the screen itself). */
class MigrationConfigScreen {
    /** A source offered as a migration target, with its language code short ("en" of "en-US") and upper-cased. */
    class MigrationSource(@JvmField val source: Source) {
        @JvmField val shortLanguage = source.lang.substringBefore('-')

        @JvmField val upperShortLanguage = shortLanguage.uppercase()
    }
}
