/*
 * Supplies the content of a dialog's TextButton as a composable function that takes the Composer
 * and its change flags. Each index builds the same button with the same onClick. The branches
 * differ only in the ReaderActivityTextButton label they wrap through rememberComposableLambda.
 * When the flags allow skipping, the output of the last composition is kept through
 * skipToGroupEnd.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.reader

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import kotlin.reflect.KFunction
import eu.kanade.presentation.browse.TextButton
import eu.kanade.presentation.manga.shouldExecute

/* Composable content showing a TextButton that calls [onClick]; [index] selects the button label. */
class ReaderActivityDialogButton(
  private val onClick: KFunction<Unit>,
  private val activity: ReaderActivity,
  private val index: Int
) : Function2<Composer, Int, Unit>
{
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Composer, p2: Int)
  {
    // index is fixed per instance, so one instance always draws the same label.
    when(index) {
      0 -> {
        // The low bits of p2 are the composer's change flags. shouldExecute uses them to decide
        // between running the body and skipping to the group end.
        val notSkipping0: Boolean = if(p2 and 3 != 2) true else false
        // p1 must be a GapComposer, since shouldExecute and skipToGroupEnd are called on it; any
        // other Composer throws ClassCastException here.
        val gapComposer: GapComposer = p1 as GapComposer
        if(gapComposer.shouldExecute(p2 and 1, notSkipping0)) {
          // Each branch uses its own fixed key so the remembered labels do not collide. Branch 0
          // shows label 2, branch 1 label 0, and the rest label 1.
          val content = rememberComposableLambda(-1837050083, ReaderActivityTextButton(activity, 2), gapComposer)
          // onClick must also be a no-argument function, or this cast throws when the content is
          // composed.
          TextButton(onClick as () -> Unit, null, false, null, null, null, content, gapComposer, 805306368, 510)
        } else {
          // Skipping leaves the button from the last composition in place, so onClick and the
          // label are not read again.
          gapComposer.skipToGroupEnd()
        }
      }
      1 -> {
        val notSkipping1: Boolean = p2 and 3 != 2
        val gapComposer2: GapComposer = p1 as GapComposer
        if(gapComposer2.shouldExecute(p2 and 1, notSkipping1)) {
          val content = rememberComposableLambda(-1667798498, ReaderActivityTextButton(activity, 0), gapComposer2)
          TextButton(onClick as () -> Unit, null, false, null, null, null, content, gapComposer2, 805306368, 510)
        } else {
          gapComposer2.skipToGroupEnd()
        }
      }
      else -> {
        val notSkipping2: Boolean = if(p2 and 3 != 2) true else false
        val gapComposer3: GapComposer = p1 as GapComposer
        if(gapComposer3.shouldExecute(p2 and 1, notSkipping2)) {
          val content = rememberComposableLambda(-1498546913, ReaderActivityTextButton(activity, 1), gapComposer3)
          TextButton(onClick as () -> Unit, null, false, null, null, null, content, gapComposer3, 805306368, 510)
        } else {
          gapComposer3.skipToGroupEnd()
        }
      }
    }
  }
}
