package eu.kanade.tachiyomi.ui.reader

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import kotlin.reflect.KFunction

/* Composable content showing a TextButton that calls [onClick]; [index] selects the button label. */
class ReaderActivityLambda23(
  private val onClick: KFunction<Unit>,
  private val activity: ReaderActivity,
  private val index: Int
) : Function2<Composer, Int, Unit>
{
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Composer, p2: Int)
  {
    when(index) {
      0 -> {
        // p2, the composer's change flags, goes on to the button's content.
        val content: @Composable () -> Unit = { TextButton(onClick = onClick as () -> Unit) { ReaderActivityLambda43(activity, 2)(this) } }
        (content as Function2<Composer, Int, Unit>).invoke(p1, p2)
      }
      1 -> {
        val content: @Composable () -> Unit = { TextButton(onClick = onClick as () -> Unit) { ReaderActivityLambda43(activity, 0)(this) } }
        (content as Function2<Composer, Int, Unit>).invoke(p1, p2)
      }
      else -> {
        val content: @Composable () -> Unit = { TextButton(onClick = onClick as () -> Unit) { ReaderActivityLambda43(activity, 1)(this) } }
        (content as Function2<Composer, Int, Unit>).invoke(p1, p2)
      }
    }
  }
}
