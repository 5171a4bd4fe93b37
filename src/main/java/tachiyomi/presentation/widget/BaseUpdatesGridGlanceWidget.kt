/*
 * Holds the updates grid widget's text colour and paddings and where its updates come from, plus a
 * Flow adapter that trims each list of updates to what fits the grid. GetUpdates wraps a
 * repository whose subscribeWithRead flow is asked for updates given an after value, and catchNPE
 * can wrap such a flow. WidgetGridUpdates then caps each list the source flow emits.
 */
package tachiyomi.presentation.widget

import androidx.compose.ui.unit.Dp
import androidx.glance.unit.ColorProvider
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * The home-screen updates grid widget, as far as ReaderScreenLambda6 branch 3 reads it: its text colour,
 * paddings and where its updates come from.
 */
open class BaseUpdatesGridGlanceWidget(
    val foreground: ColorProvider,
    private val topPadding: Dp,
    private val bottomPadding: Dp,
    val getUpdates: GetUpdates,
) {
    /**
     * Plain accessors for the private paddings.
     */
    fun getTopPadding_D9Ej5fM() = topPadding
    fun getBottomPadding_D9Ej5fM() = bottomPadding

    /** Recent updates, newest first, with whether each is read. */
    class GetUpdates(val repository: Repository) {
        interface Repository {
            fun subscribeWithRead(after: Long): Flow<List<Any?>>
        }

        /** The flow with a NullPointerException from the database ending it quietly. */
        fun <T> catchNPE(flow: Flow<T>): Flow<T> = flow.catch { if (it !is NullPointerException) throw it }
    }
}

/** The widget's updates as the grid shows them: at most [rows] × [columns] of them. */
class WidgetGridUpdates(
    private val updates: Flow<List<Any?>>,
    @Suppress("UNUSED_PARAMETER") widget: BaseUpdatesGridGlanceWidget,
    private val rows: Int,
    private val columns: Int,
) : Flow<ImmutableList<Any?>> {
    /**
     * Each list is cut to its first rows × columns items: 2 rows of 3 keep 6. A product of 0 gives
     * empty lists, and a negative product makes take throw IllegalArgumentException.
     */
    override suspend fun collect(collector: FlowCollector<ImmutableList<Any?>>) =
        updates.collect { collector.emit(it.take(rows * columns).toImmutableList()) }
}
