/*
 * Holds six shared composable lambdas, each built once when the object is first accessed. Each
 * ignores its Composer and Int arguments, so invoking it emits nothing. Callers read the fields
 * directly.
 */
package eu.kanade.presentation.reader.appbars

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Backticks let names contain characters like $, so the naming inspections are suppressed.
 */
@Suppress("ObjectPropertyName", "ClassName")
object `ComposableSingletons$ExhUtilsKt` {
    @JvmField
    val `_lambda$_1430120425`: ComposableLambda = composableLambdaInstance(
        -1430120425,
        false,
        { _: Composer, _: Int -> },
    )

    @JvmField
    val `_lambda$_522968760`: ComposableLambda = composableLambdaInstance(
        -522968760,
        false,
        { _: Composer, _: Int -> },
    )

    @JvmField
    val `lambda$89164296`: ComposableLambda = composableLambdaInstance(
        89164296,
        false,
        { _: Composer, _: Int -> },
    )

    @JvmField
    val `_lambda$_1241383631`: ComposableLambda = composableLambdaInstance(
        -1241383631,
        false,
        { _: Composer, _: Int -> },
    )

    @JvmField
    val `lambda$4318705`: ComposableLambda = composableLambdaInstance(
        4318705,
        false,
        { _: Composer, _: Int -> },
    )

    @JvmField
    val `lambda$1248015066`: ComposableLambda = composableLambdaInstance(
        1248015066,
        false,
        { _: Composer, _: Int -> },
    )
}
