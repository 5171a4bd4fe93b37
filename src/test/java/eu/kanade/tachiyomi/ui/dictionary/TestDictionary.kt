package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import solvitia.HoshiDicts
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Writes a Yomitan-style dictionary .zip of the given files and imports it; returns its folder name. */
fun importTestDictionary(context: Context, title: String, files: Map<String, Any>): String {
    // The zip is built in memory. index.json goes first with the given title, and a files entry
    // with the same name would replace it, because map addition keeps the right-hand value.
    val zip = ByteArrayOutputStream()
    ZipOutputStream(zip).use { out ->
        (mapOf("index.json" to """{"title":"$title","format":3,"revision":"1"}""") + files).forEach { (name, content) ->
            out.putNextEntry(ZipEntry(name))
            // Byte arrays are written unchanged; anything else is written as the bytes of its
            // toString.
            out.write(if (content is ByteArray) content else content.toString().toByteArray())
        }
    }
    // Imports into the dictionaries folder under the app's external files directory; the returned
    // folder name is what profiles list.
    return HoshiDicts.importDictionary(ByteArrayInputStream(zip.toByteArray()), File(context.getExternalFilesDir(null), "dictionaries"))
}

/**
 * Three term rows. The glossary of 物 mixes a plain string with a structured-content span that has
 * the data class note, which the tab renders as data-sc-class.
 */
const val TEST_TERMS = """[
 ["食べる","たべる","v1","v1",10,["to eat"],1,"common"],
 ["食べ物","たべもの","n","",5,["food"],2,""],
 ["物","もの","n","",1,["thing",{"type":"structured-content","content":{"tag":"span","data":{"class":"note"},"content":["object"]}}],3,""]
]"""

/** A meta bank with the pitch accent of 食べ物 (たべもの, downstep after the third mora) and a frequency row. */
const val TEST_PITCH = """[
 ["食べ物","pitch",{"reading":"たべもの","pitches":[{"position":3}]}],
 ["食べ物","freq",120]
]"""
