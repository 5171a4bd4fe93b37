package eu.kanade.domain.extension.interactor

import eu.kanade.domain.base.BasePreferences

/** Which extensions the user trusts; the trusted set is kept in the app's preferences. */
class TrustExtension(val preferences: BasePreferences)
