/*
 * Holds one prebuilt ComposableLambdaImpl per field, each wrapping a lambda object built by one of
 * three shared factory classes from an integer argument, so every read of a field returns the same
 * instance. The Suppress annotation silences Kotlin's visibility errors for members that would
 * otherwise be out of reach. JvmName fixes the class name the JVM sees, and JvmField turns each
 * val into a plain static field with no getter. All fields are set, in declaration order, when
 * that class is first loaded, and no field reads another.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("ComposableSingletonsSettingsDictionaryScreenKt")

package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * The number in each field's name equals its last argument, checked on every field here. A
 * negative value adds a leading underscore and puts an underscore in place of the minus sign, so
 * -1130258062 gives _lambda$_1130258062.
 */
@JvmField
val `_lambda$_1130258062` = ComposableLambdaImpl(
    `SettingsMainScreen$$ExternalSyntheticLambda8`(20),
    false,
    -1130258062
)
/**
 * A positive value takes no underscores, so 1220066885 gives lambda$1220066885. The second
 * argument is false for every field in these three files.
 */
@JvmField
val `lambda$1220066885` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(13),
    false,
    1220066885
)
/**
 * No factory gets the same integer twice anywhere in these three files, so no two fields wrap a
 * lambda built from the same factory and argument. Here the ConfigureExhDialog factory gets 18,
 * and its 13 went to the field above.
 */
@JvmField
val `_lambda$_749762383` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(18),
    false,
    -749762383
)
@JvmField
val `lambda$1652520303` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(21),
    false,
    1652520303
)
/**
 * The SettingsEh factory gets 16 through 21 over these six consecutive fields. Its 22 to 24 come
 * later, its 5 sits just below the SettingsMainScreen field that follows, and its 1 to 4 and 6 to
 * 15 come near the end.
 */
@JvmField
val `_lambda$_1649702710` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(16),
    false,
    -1649702710
)
@JvmField
val `lambda$827495258` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(17),
    false,
    827495258
)
@JvmField
val `lambda$497517894` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(18),
    false,
    497517894
)
@JvmField
val `_lambda$_482847427` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(19),
    false,
    -482847427
)
@JvmField
val `_lambda$_1891058178` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(20),
    false,
    -1891058178
)
@JvmField
val `_lambda$_1303341240` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(21),
    false,
    -1303341240
)
/**
 * The SettingsMainScreen factory's arguments cover 20 to 29 in this file, but not in declaration
 * order: 20, 26, 21, 22, 23, 24, 25, 27, 28, 29.
 */
@JvmField
val `lambda$489121100` = ComposableLambdaImpl(
    `SettingsMainScreen$$ExternalSyntheticLambda8`(26),
    false,
    489121100
)
@JvmField
val `lambda$937236685` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(5),
    false,
    937236685
)
/**
 * The ConfigureExhDialog factory's arguments cover every value from 13 through 28 in this file,
 * each used once. Its 29 is used only in the Discord screen file.
 */
@JvmField
val `lambda$736327183` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(25),
    false,
    736327183
)
@JvmField
val `_lambda$_1801012975` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(26),
    false,
    -1801012975
)
@JvmField
val `_lambda$_1957098218` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(22),
    false,
    -1957098218
)
@JvmField
val `_lambda$_12173007` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(23),
    false,
    -12173007
)
@JvmField
val `_lambda$_1310194575` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(27),
    false,
    -1310194575
)
@JvmField
val `lambda$1795980147` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(28),
    false,
    1795980147
)
@JvmField
val `_lambda$_1711877768` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(24),
    false,
    -1711877768
)
@JvmField
val `_lambda$_2035334253` = ComposableLambdaImpl(
    `SettingsMainScreen$$ExternalSyntheticLambda8`(21),
    false,
    -2035334253
)
@JvmField
val `lambda$1099992538` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(14),
    false,
    1099992538
)
@JvmField
val `lambda$1131629660` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(15),
    false,
    1131629660
)
@JvmField
val `lambda$1629500705` = ComposableLambdaImpl(
    `SettingsMainScreen$$ExternalSyntheticLambda8`(22),
    false,
    1629500705
)
@JvmField
val `lambda$444574506` = ComposableLambdaImpl(
    `SettingsMainScreen$$ExternalSyntheticLambda8`(23),
    false,
    444574506
)
@JvmField
val `_lambda$_2013016991` = ComposableLambdaImpl(
    `SettingsMainScreen$$ExternalSyntheticLambda8`(24),
    false,
    -2013016991
)
@JvmField
val `_lambda$_1261762926` = ComposableLambdaImpl(
    `SettingsMainScreen$$ExternalSyntheticLambda8`(25),
    false,
    -1261762926
)
@JvmField
val `_lambda$_2101970350` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(16),
    false,
    -2101970350
)
@JvmField
val `_lambda$_248460844` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(17),
    false,
    -248460844
)
@JvmField
val `lambda$1616043289` = ComposableLambdaImpl(
    `SettingsMainScreen$$ExternalSyntheticLambda8`(27),
    false,
    1616043289
)
@JvmField
val `_lambda$_1139160639` = ComposableLambdaImpl(
    `SettingsMainScreen$$ExternalSyntheticLambda8`(28),
    false,
    -1139160639
)
@JvmField
val `_lambda$_1162851488` = ComposableLambdaImpl(
    `SettingsMainScreen$$ExternalSyntheticLambda8`(29),
    false,
    -1162851488
)
/**
 * Initialization follows declaration order, so each factory call below runs only after every call
 * above it. Reordering fields changes that call order.
 */
@JvmField
val `_lambda$_1186542337` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(1),
    false,
    -1186542337
)
@JvmField
val `lambda$1692389746` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(19),
    false,
    1692389746
)
@JvmField
val `_lambda$_1356620143` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(2),
    false,
    -1356620143
)
@JvmField
val `_lambda$_807128434` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(20),
    false,
    -807128434
)
@JvmField
val `_lambda$_1027997083` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(3),
    false,
    -1027997083
)
@JvmField
val `_lambda$_232412104` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(4),
    false,
    -232412104
)
@JvmField
val `lambda$2040927887` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(6),
    false,
    2040927887
)
@JvmField
val `lambda$652966059` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(7),
    false,
    652966059
)
@JvmField
val `lambda$1927284877` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(8),
    false,
    1927284877
)
@JvmField
val `lambda$752620274` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(9),
    false,
    752620274
)
@JvmField
val `lambda$872832124` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(22),
    false,
    872832124
)
@JvmField
val `lambda$1855660948` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(10),
    false,
    1855660948
)
@JvmField
val `lambda$631066897` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(11),
    false,
    631066897
)
@JvmField
val `_lambda$_488990635` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(23),
    false,
    -488990635
)
@JvmField
val `lambda$415262576` = ComposableLambdaImpl(
    `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(24),
    false,
    415262576
)
@JvmField
val `lambda$1812066659` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(12),
    false,
    1812066659
)
@JvmField
val `_lambda$_1753454667` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(13),
    false,
    -1753454667
)
@JvmField
val `lambda$1451670937` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(14),
    false,
    1451670937
)
/**
 * Its argument here, 15, closes the SettingsEh factory's run in this file. That factory goes on
 * with 25 and 26 in the Discord accounts file and 27 to 29 in the Discord screen file.
 */
@JvmField
val `lambda$832327581` = ComposableLambdaImpl(
    `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(15),
    false,
    832327581
)
