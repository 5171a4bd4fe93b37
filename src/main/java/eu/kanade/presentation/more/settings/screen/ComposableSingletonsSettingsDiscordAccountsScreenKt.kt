/*
 * Provides two static ComposableLambdaImpl fields on the class named by JvmName. Both wrap lambdas
 * from the SettingsEh factory, built with arguments 25 and 26, and both are set when that class
 * loads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("ComposableSingletons\$SettingsDiscordAccountsScreenKt")

package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.internal.ComposableLambdaImpl

@JvmField
val `lambda$2132203938` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(25),
    false,
    2132203938
)
@JvmField
val `lambda$1256892049` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(26),
    false,
    1256892049
)
