package androidx.compose.ui.window

/** R8 name of the dispose result merged into exh.debug.SettingsDebugScreenLambda3 (id 1). */
internal typealias `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1` = exh.debug.UnregisterOnDispose
