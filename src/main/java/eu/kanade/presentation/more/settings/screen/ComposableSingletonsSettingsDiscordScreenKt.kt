/*
 * Provides six static ComposableLambdaImpl fields on the class named by JvmName, built from three
 * shared factories. In each field the last argument matches the number in its name, and the second
 * argument is false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("ComposableSingletons\$SettingsDiscordScreenKt")

package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.internal.ComposableLambdaImpl

@JvmField
val `lambda$435255458` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(27),
    false,
    435255458
)
@JvmField
val `lambda$1388912490` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(29),
    false,
    1388912490
)
/**
 * The SettingsLibraryScreen factory appears only in this file, with arguments 1 and 2, one per
 * field.
 */
@JvmField
val `lambda$2056294380` = ComposableLambdaImpl(
    `SettingsLibraryScreen$$ExternalSyntheticLambda3`(1),
    false,
    2056294380
)
/**
 * SettingsEh arguments 27 to 29 here follow 25 and 26 in the accounts file, so each argument is
 * still used only once for that factory.
 */
@JvmField
val `_lambda$_323897935` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(28),
    false,
    -323897935
)
@JvmField
val `_lambda$_2058258302` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(29),
    false,
    -2058258302
)
@JvmField
val `lambda$2131969445` = ComposableLambdaImpl(
    `SettingsLibraryScreen$$ExternalSyntheticLambda3`(2),
    false,
    2131969445
)
