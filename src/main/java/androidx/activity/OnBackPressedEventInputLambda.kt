package androidx.activity

/** R8 name of the result callback merged into exh.debug.SettingsDebugScreenLambda3 (id 1). */
typealias `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0` = exh.debug.ResultIntoState
