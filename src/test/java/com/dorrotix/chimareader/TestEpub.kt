/*
 * Helpers shared by the reader tests: one builds a minimal EPUB file, the other imports a file
 * through the shelf and captures the reader intent the shelf starts. The EPUB has a container file
 * pointing at OEBPS/content.opf, a package that lists each chapter in manifest and spine in the
 * order given, and one XHTML page per chapter. importAndOpenFromShelf answers MainActivity's file
 * picker with that file and taps the title, so each call adds a book through the app's own import
 * path.
 */
package com.dorrotix.chimareader

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Writes a small EPUB 3 book: one XHTML file per chapter text, in spine order. */
fun writeTestEpub(file: File, id: String, title: String, vararg chapters: String): File {
    // A LinkedHashMap keeps insertion order, so mimetype is written as the first zip entry, ahead
    // of the container, package and chapter files.
    val entries = linkedMapOf(
        "mimetype" to "application/epub+zip",
        "META-INF/container.xml" to """<?xml version="1.0"?><container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container"><rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""",
        "OEBPS/content.opf" to """<?xml version="1.0"?><package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="uid"><metadata xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:identifier id="uid">$id</dc:identifier><dc:title>$title</dc:title></metadata><manifest>""" +
            chapters.indices.joinToString("") { """<item id="c$it" href="text/ch$it.xhtml" media-type="application/xhtml+xml"/>""" } +
            """</manifest><spine page-progression-direction="rtl">""" + chapters.indices.joinToString("") { """<itemref idref="c$it"/>""" } + "</spine></package>",
    )
    // Each chapter text is wrapped in a single paragraph, so the body text is exactly the
    // argument, such as 先生と私 with its 4 characters.
    chapters.forEachIndexed { i, text ->
        entries["OEBPS/text/ch$i.xhtml"] = """<?xml version="1.0"?><html xmlns="http://www.w3.org/1999/xhtml"><head><title>$i</title></head><body><p>$text</p></body></html>"""
    }
    ZipOutputStream(file.outputStream()).use { zip ->
        entries.forEach { (name, content) ->
            zip.putNextEntry(ZipEntry(name))
            // toByteArray encodes in UTF-8, which the XML declarations leave as the default.
            zip.write(content.toByteArray())
            zip.closeEntry()
        }
    }
    return file
}

/** Imports [epub] through the shelf's picker and taps [title] on the shelf; returns the intent the shelf starts the reader with. */
fun ComposeTestRule.importAndOpenFromShelf(epub: File, title: String): Intent {
    val context = ApplicationProvider.getApplicationContext<Context>()
    ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        onNodeWithContentDescription("Import EPUB").performClick()
        // waitForIdle lets the Import EPUB click start its picker before the request is answered.
        waitForIdle()
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(epub)))
        }
        // The book is imported in the background, so the title is awaited on the shelf for up to
        // 15 seconds.
        waitUntil(15_000) { onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        // useUnmergedTree targets the title's own text node.
        onNodeWithText(title, useUnmergedTree = true).performClick()
    }
    // Robolectric records the reader start instead of launching it; the recorded intent is
    // returned, and the tests launch it themselves.
    return shadowOf(context as Application).nextStartedActivity
}
