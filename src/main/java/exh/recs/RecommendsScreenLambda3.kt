package exh.recs

/** A mapping lambda merged into MainActivityExternalSyntheticLambda5. */
typealias `RecommendsScreen$$ExternalSyntheticLambda3` = (Any?) -> Any?
