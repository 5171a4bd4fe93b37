package rikka.shizuku

import org.jsoup.nodes.Element
import java.util.HashSet
import java.util.function.Predicate

// Shared predicate whose behaviour is chosen by id; captured is the value it tests against.
class ShizukuPredicate(
    val captured: Any,
    val id: Int,
) : Predicate<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun test(obj: Any): Boolean = when (id) {
        // Matches by identity, not equals.
        0 -> obj.listener === captured
        1 -> (captured as Class<*>).isInstance(obj)
        // True only for the first equal Element seen; the captured set keeps every tested element.
        2 -> (captured as HashSet<Element>).add(obj as Element)
        else -> obj.listener === captured
    }
}

/** The listener that a Shizuku listener holder (a private class of the library) wraps. */
private val Any.listener: Any?
    get() = javaClass.getDeclaredField("listener").also { it.isAccessible = true }.get(this)
