/*
 * Checks that a preference set through Injekt's UiPreferences is still there after the activity is
 * recreated, read through a new AndroidPreferenceStore. It also checks that changes() emits the
 * current value and then one value per change.
 */
package tachiyomi.core.common.preference

import androidx.test.core.app.ActivityScenario
import com.dorrotix.chimareader.MainActivity
import eu.kanade.domain.ui.UiPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class AndroidPreferenceStoreTest {

    @Test
    fun valueSetThroughTheStoreReadsBackAfterTheActivityRestarts() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            Injekt.get<UiPreferences>().navStartScreen().set("History")
            // recreate rebuilds the activity, and a store built on the new activity reads the same
            // key that navStartScreen wrote.
            scenario.recreate()
            scenario.onActivity {
                assertEquals("History", AndroidPreferenceStore(it).getString("pref_nav_start_screen").get())
            }
        }
    }

    @Test
    fun changesEmitTheValueThenEachSetAndDelete() {
        val preference = Injekt.get<PreferenceStore>().getBoolean("crop_borders", false)
        val seen = mutableListOf<Boolean>()
        // With the Unconfined dispatcher the collector runs at once in this thread, so each
        // emission is recorded before the next line runs.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { preference.changes().collect { seen += it } }
        // toggle flips the default false to true and returns the new value.
        assertEquals(true, preference.toggle())
        preference.delete()
        job.cancel()
        // The first false is the default emitted at collection start, true comes from toggle, and
        // the last false from delete returning to the default.
        assertEquals(listOf(false, true, false), seen)
    }
}
