/*
 * Runs as a Robolectric test that starts one Activity, waits for it to settle, prints the text
 * found in its Compose semantics trees and draws the window into a PNG file. The order matters.
 * The keystore replacement is installed first, then the Activity is built, then the main looper is
 * drained, and only then are the Compose roots read and the window drawn.
 */
package app.solvitia

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.keystore.AndroidKeyStoreStub
import java.io.File

/**
 * The start command (see README): launches the Activity named by -Dactivity in Robolectric, lets it
 * settle, prints the text on its screen and saves a screenshot to target/screenshot.png. As the app's
 * host it first installs the stand-ins of what Robolectric lacks (the Android keystore).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartActivity {
    /**
     * NATIVE graphics mode lets the draw below produce real pixels.
     */
    @Test
    fun start() {
        installStandIns()
        // Without -Dactivity, the app's main Activity is started.
        val name = System.getProperty("activity") ?: "com.dorrotix.chimareader.MainActivity"
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().get()
        // Five rounds of draining the main looper, each followed by a 100ms pause, give queued
        // work and short delays about half a second to run.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        val root = activity.window.decorView
        println("=== $name ===")
        // The unmerged tree keeps every node separate, so nested labels print on their own lines.
        findComposeRoots(root).forEach { printNode(it.semanticsOwner.unmergedRootSemanticsNode, 0) }
        // Any failure while drawing or saving, such as a missing target directory, is swallowed,
        // and the text dump still stands.
        runCatching {
            // Width and height are raised to at least 1 because createBitmap rejects zero sizes.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("=== screenshot: target/screenshot.png ===")
        }
    }

    companion object {
        /** What the host gives the app before it starts; the tests that start the app call it too. */
        fun installStandIns() = AndroidKeyStoreStub.install()
    }

    /**
     * Depth-first walk of the view tree that collects each Compose host view; a host that is found
     * is not searched further.
     */
    private fun findComposeRoots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { findComposeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun printNode(node: SemanticsNode, depth: Int) {
        // Joins a node's texts, its bracketed content descriptions and its editable text: a node
        // with text Save and description Confirm prints Save [Confirm].
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        // A node with no text prints nothing, but its children are still visited, each level
        // indented by two more spaces.
        if (texts.isNotEmpty()) println("  ".repeat(depth) + texts.joinToString(" "))
        node.children.forEach { printNode(it, depth + 1) }
    }
}
