package eu.kanade.tachiyomi.source.online.all

/** A source's response-mapping lambda (merged into MainActivityExternalSyntheticLambda5). */
typealias `EHentai$$ExternalSyntheticLambda3` = (Any?) -> Any?
