package eu.kanade.tachiyomi.source.online.all

/** The E-Hentai source; the merged callbacks (MainActivityExternalSyntheticLambda5) name only its companion. */
class EHentai {
    companion object
}
