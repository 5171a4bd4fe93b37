/*
 * Adapts two scoped composable bodies to one function of scope, Composer and Int, chosen by
 * classId. With 0, target is cast to MutableState and lambdaRowContent runs in a RowScope. With
 * any other value, target is cast to NovelReaderActivity and its lambdaColumnContent runs in a
 * ColumnScope.
 */
package com.dorrotix.chimareader.ui.reader

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class AppearanceSheetScopedContent(private val target: Any, private val classId: Int) :
    (Any?, Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?) =
        when (this.classId) {
            0 -> lambdaRowContent(
                this.target as MutableState<*>,
                p1 as RowScope,
                p2 as Composer,
                p3 as Int,
            )
            else -> NovelReaderActivity.lambdaColumnContent(
                this.target as NovelReaderActivity,
                p1 as ColumnScope,
                p2 as Composer,
                p3 as Int,
            )
        }
}
