package androidx.compose.foundation.text

/** R8 name of the IME action callback merged into exh.debug.SettingsDebugScreenLambda3 (id 4). */
typealias `CoreTextFieldKt$$ExternalSyntheticLambda2` = (androidx.compose.ui.text.input.ImeAction) -> Unit
