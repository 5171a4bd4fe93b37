/*
 * Calls private methods of MaterialKolor's ColorSpec2025 companion by name through Java reflection
 * and casts their results.
 */
package com.mikepenz.markdown.utils

import com.materialkolor.dynamiccolor.ColorSpec2025
import com.materialkolor.dynamiccolor.ContrastCurve
import com.materialkolor.palettes.TonalPalette

/** MaterialKolor's private 2025 colour-spec helpers that EntityConverterLambda calls, reached by reflection. */
internal object ColorSpec2025Calls {
    /**
     * Takes the first declared method with the given name and argument count, so overloads are
     * told apart by count alone; no match throws NoSuchElementException, and isAccessible lets the
     * private method be invoked.
     */
    private fun call(name: String, vararg args: Any): Any = ColorSpec2025.Companion.javaClass.declaredMethods
        .first { it.name == name && it.parameterCount == args.size }.apply { isAccessible = true }.invoke(ColorSpec2025.Companion, *args)

    fun getContrastCurve(defaultContrast: Double) = call("getContrastCurve", defaultContrast) as ContrastCurve

    fun tMaxC(palette: TonalPalette, lowerBound: Double, upperBound: Double) = call("tMaxC", palette, lowerBound, upperBound, 1.0) as Double

    fun tMinC(palette: TonalPalette, lowerBound: Double, upperBound: Double) = call("tMinC", palette, lowerBound, upperBound) as Double
}
