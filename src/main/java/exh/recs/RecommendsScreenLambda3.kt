package exh.recs

/** R8 name of a mapping lambda merged into MainActivityExternalSyntheticLambda5. */
typealias `RecommendsScreen$$ExternalSyntheticLambda3` = (Any?) -> Any?
