/*
 * Packs a ReaderViewModel, a MutableState and a List into one function that Compose calls with a
 * scope, a Composer and an Int. The two constructors take the same types in a different order, and
 * that order alone sets classId. Passing the viewModel first gives 0, which renders
 * lambdaDropdownMenu inside an ExposedDropdownMenuBoxScope. Passing the list first gives 1, which
 * renders lambdaColumnContent inside a ColumnScope.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dorrotix.chimareader.ui.reader

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class AppearanceSheetModelContent : (Any?, Any?, Any?) -> Any? {
    private val classId: Int
    private val list: List<*>
    private val model: ReaderViewModel
    private val state: MutableState<*>

    constructor(viewModel: ReaderViewModel, mutableState: MutableState<*>, list: List<*>) {
        this.classId = 0
        this.model = viewModel
        this.state = mutableState
        this.list = list
    }

    constructor(list: List<*>, viewModel: ReaderViewModel, mutableState: MutableState<*>) {
        this.classId = 1
        this.list = list
        this.model = viewModel
        this.state = mutableState
    }

    /**
     * The caller must pass the scope type that matches classId as p1, or its cast throws a
     * ClassCastException.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?) =
        when (this.classId) {
            0 -> lambdaDropdownMenu(
                this.model,
                this.state,
                this.list,
                p1 as ExposedDropdownMenuBoxScope,
                p2 as Composer,
                p3 as Int,
            )
            else -> lambdaColumnContent(
                this.list,
                this.model,
                this.state,
                p1 as ColumnScope,
                p2 as Composer,
                p3 as Int,
            )
        }
}
