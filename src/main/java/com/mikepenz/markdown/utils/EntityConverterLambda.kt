/*
 * Maps a single untyped callback onto one of many small bodies chosen by classId. These bodies
 * clean up regex matches, apply 2025 color-spec tone and contrast rules to a DynamicScheme, set
 * semantics, convert licenses and funding JSON, and build modifiers or span styles. The instance's
 * only state is classId, fixed at construction; each invoke casts its input to the type that
 * branch expects and returns a value whose type depends on the branch. The private extension
 * properties at the end supply the spec-2025 ColorSpec and the hue checks used by the scheme
 * branches.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.mikepenz.markdown.utils

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult

import com.mikepenz.aboutlibraries.ui.compose.util.htmlReadyLicenseContent

import com.materialkolor.dynamiccolor.ColorSpecs
import com.materialkolor.scheme.DynamicScheme
import com.materialkolor.scheme.DynamicScheme.Platform
import com.materialkolor.scheme.Variant
import com.mikepenz.aboutlibraries.entity.Funding
import com.mikepenz.aboutlibraries.entity.License
import com.mohamedrejeb.richeditor.model.RichTextConfig

import org.json.JSONObject

// Shared lambda whose body is selected by classId.
class EntityConverterLambda(val classId: Int) : Function1<Any?, Any?> {
  /**
   * Each branch casts input to the type it expects, so a wrong argument throws ClassCastException;
   * any classId above 28 falls to the else branch and needs a RichTextConfig.
   */
  override operator fun invoke(input: Any?): Any? = when (classId) {
    0 -> {
      val matchResult = input as MatchResult
      val groups = matchResult.groups
      // The size check keeps index 5 in range; when group 5 matched, only the first character of
      // its value is returned, so a group 5 value "ab" yields "a".
      if (groups.size > 5 && groups[5] != null) groups[5]!!.value[0].toString()
      else {
        // Otherwise the whole match is kept when group 4 matched, or its first character is
        // replaced by '&', turning "#x;" into "&x;".
        if (groups[4] != null) matchResult.value else "&" + matchResult.value.substring(1)
      }
    }

    1 -> {
      ColorSpecs.colorSpec.secondaryFixedDim()
    }

    2 -> {
      ColorSpec2025Calls.getContrastCurve(4.5)
    }

    3 -> {
      (input as DynamicScheme).errorPalette
    }

    4 -> {
      ColorSpecs.colorSpec.errorContainer()
    }

    5 -> {
      // Phone schemes get the 4.5 contrast curve and every other platform the stricter 7.0 one;
      // branch 8 repeats this rule.
      if ((input as DynamicScheme).platform == Platform.PHONE) ColorSpec2025Calls.getContrastCurve(4.5)
      else ColorSpec2025Calls.getContrastCurve(7.0)
    }

    6 -> {
      (input as DynamicScheme).secondaryPalette
    }

    7 -> {
      val dynamicScheme = input as DynamicScheme
      // Watch fixes the tone at 30. On other platforms a dark VIBRANT scheme clamps the secondary
      // palette with tMinC between 30 and 40. A light EXPRESSIVE scheme uses tMaxC between 90 and
      // 95, and any other variant falls back to 25 dark or 90 light.
      if (dynamicScheme.platform == Platform.WATCH) 30.0
      else {
        val variant = Variant.VIBRANT
        val secondaryPaletteOfDynamicScheme = dynamicScheme.secondaryPalette
        val isDarkOfDynamicScheme = dynamicScheme.isDark
        val variant2 = dynamicScheme.variant
        if (variant2 == variant) {
          if (isDarkOfDynamicScheme) {
            ColorSpec2025Calls.tMinC(
              secondaryPaletteOfDynamicScheme,
              30.0,
              40.0,
            )
          } else ColorSpec2025Calls.tMaxC(secondaryPaletteOfDynamicScheme, 84.0, 90.0)
        } else if (variant2 == Variant.EXPRESSIVE) {
          if (isDarkOfDynamicScheme) 15.0
          else ColorSpec2025Calls.tMaxC(secondaryPaletteOfDynamicScheme, 90.0, 95.0)
        } else if (isDarkOfDynamicScheme) 25.0 else 90.0
      }
    }

    8 -> {
      if ((input as DynamicScheme).platform == Platform.PHONE) ColorSpec2025Calls.getContrastCurve(4.5)
      else ColorSpec2025Calls.getContrastCurve(7.0)
    }

    9 -> {
      val dynamicScheme2 = input as DynamicScheme
      // Yields null unless the scheme is on phone with contrastLevel strictly above 0, so a
      // contrast of 0.0 gives no curve.
      if ((dynamicScheme2.platform == Platform.PHONE) && dynamicScheme2.contrastLevel > 0.0) ColorSpec2025Calls.getContrastCurve(1.5) else null
    }

    10 -> {
      (input as DynamicScheme).neutralPalette
    }

    11 -> {
      val dynamicScheme3 = input as DynamicScheme
      // Only phone schemes get a multiplier above 1.0. For example, a dark EXPRESSIVE phone scheme
      // whose neutral key color is yellow gives 3.0, and the light one gives 2.3.
      if (dynamicScheme3.platform == Platform.PHONE) {
        val variant3 = dynamicScheme3.variant
        if (variant3 == Variant.NEUTRAL) 2.2
        else {
          if (variant3 == Variant.TONAL_SPOT) 1.7
          else {
            if (variant3 == Variant.EXPRESSIVE) {
              if (dynamicScheme3.neutralPalette.keyColor.isYellow) {
                if (dynamicScheme3.isDark) 3.0 else 2.3
              } else 1.6
            } else 1.0
          }
        }
      } else 1.0
    }

    12 -> {
      val dynamicScheme5 = input as DynamicScheme
      val colorSpec = ColorSpecs.colorSpec
      if (dynamicScheme5.platform == Platform.PHONE) {
        // On phone the choice flips with darkness: surfaceBright in dark and surfaceDim in light,
        // while other platforms always use surfaceContainerHigh.
        if (dynamicScheme5.isDark) colorSpec.surfaceBright() else colorSpec.surfaceDim()
      } else colorSpec.surfaceContainerHigh()
    }

    13 -> {
      if ((input as DynamicScheme).platform == Platform.PHONE) ColorSpec2025Calls.getContrastCurve(3.0)
      else ColorSpec2025Calls.getContrastCurve(4.5)
    }

    14 -> {
      (input as DynamicScheme).tertiaryPalette
    }

    15 -> {
      val dynamicScheme4 = input as DynamicScheme
      val tertiaryPalette = dynamicScheme4.tertiaryPalette
      if (dynamicScheme4.platform == Platform.WATCH) {
        // On watch the lower bound is 0, and TONAL_SPOT caps the tone at 90 instead of 100.
        if (dynamicScheme4.variant == Variant.TONAL_SPOT) ColorSpec2025Calls.tMaxC(tertiaryPalette, 0.0, 90.0)
        else ColorSpec2025Calls.tMaxC(tertiaryPalette, 0.0, 100.0)
      } else {
        val variant6 = Variant.NEUTRAL
        val isDarkOfDynamicScheme2 = dynamicScheme4.isDark
        val variant4 = dynamicScheme4.variant
        if (variant4 == variant6) {
          if (isDarkOfDynamicScheme2) ColorSpec2025Calls.tMaxC(tertiaryPalette, 0.0, 93.0)
          else ColorSpec2025Calls.tMaxC(tertiaryPalette, 0.0, 96.0)
        } else if (variant4 == Variant.TONAL_SPOT) {
          ColorSpec2025Calls.tMaxC(tertiaryPalette, 0.0, if (isDarkOfDynamicScheme2) 93.0 else 100.0)
        } else if (variant4 == Variant.EXPRESSIVE) {
          // EXPRESSIVE raises the lower bound to 75, and a cyan key color caps the upper bound at
          // 88 before darkness is consulted.
          val upperTone = if (tertiaryPalette.keyColor.isCyan) 88.0
          else if (isDarkOfDynamicScheme2) 93.0
          else 100.0
          ColorSpec2025Calls.tMaxC(tertiaryPalette, 75.0, upperTone)
        } else {
          // Remaining variants clamp dark schemes to 0..93 and light ones to 72..100.
          if (isDarkOfDynamicScheme2) ColorSpec2025Calls.tMaxC(tertiaryPalette, 0.0, 93.0)
          else ColorSpec2025Calls.tMaxC(tertiaryPalette, 72.0, 100.0)
        }
      }
    }

    16 -> {
      // The cast only checks the input type; the result is always the constant 50.0.
      input as DynamicScheme
      50.0
    }

    17 -> {
      (input as SemanticsPropertyReceiver).role = Role.Button
      Unit
    }

    // A license without HTML-ready content maps to an empty string rather than null.
    18 -> (input as License).htmlReadyLicenseContent ?: ""

    19 -> {
      val jsonObject = input as JSONObject
      // getString throws JSONException when either key is absent, so the funding entry must carry
      // both platform and url.
      Funding(jsonObject.getString("platform"), jsonObject.getString("url"))
    }

    20 -> {
      (input as SemanticsPropertyReceiver).isTraversalGroup = true
      Unit
    }

    // Marks the node as a heading; the property's value is Unit because only its presence matters.
    21 -> (input as SemanticsPropertyReceiver).set(SemanticsProperties.Heading, Unit)

    22 -> {
      // Branches 22 through 25 are identical: they check for a RowScope and return the empty
      // Modifier companion unchanged.
      input as RowScope
      Modifier
    }

    23 -> {
      input as RowScope
      Modifier
    }

    24 -> {
      input as RowScope
      Modifier
    }

    25 -> {
      input as RowScope
      Modifier
    }

    26 -> {
      // Apart from the type check this branch and the next change nothing and return Unit.
      input as SemanticsPropertyReceiver
      Unit
    }

    27 -> {
      input as TextLayoutResult
      Unit
    }

    // Wraps the given modifier so size changes of its content are animated.
    28 -> (input as Modifier).animateContentSize()

    else -> SpanStyle(
      (input as RichTextConfig).codeSpanColor,
    )
  }
}

/**
 * Every colorSpec use in this file resolves to the SPEC_2025 version.
 */
private val ColorSpecs.colorSpec get() = ColorSpecs.get(com.materialkolor.dynamiccolor.ColorSpec.SpecVersion.SPEC_2025)

/**
 * Property form of the Hct check so the branches read it like a field; isCyan below follows the
 * same pattern.
 */
private val com.materialkolor.hct.Hct.isYellow get() = isYellow()

private val com.materialkolor.hct.Hct.isCyan get() = isCyan()
