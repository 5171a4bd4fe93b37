/*
 * Gives Injekt a full type reference for looking up LensClient.
 */
package eu.kanade.tachiyomi.ui.reader

import solvitia.ocr.LensClient
import uy.kohesive.injekt.api.FullTypeReference

internal class LensClientTypeReference : FullTypeReference<LensClient>()
