package eu.kanade.tachiyomi.source.online

/** The source API's response-mapping lambdas (library code merged into MainActivityExternalSyntheticLambda5). */
typealias `HttpSource$$ExternalSyntheticLambda1` = (Any?) -> Any?
