package androidx.compose.material3

/** R8 name of the year-scroll block merged into exh.debug.SettingsDebugScreenLambda3 (id 5). */
internal typealias `DatePickerKt$DatePickerContent$3$5$2$2$1$1$1` = exh.debug.ScrollToYear
