/*
 * Keeps the EHentai type and a companion object, with no members.
 */
package eu.kanade.tachiyomi.source.online.all

/** The E-Hentai source, of which only an empty companion is kept; nothing reads it. */
class EHentai {
    companion object
}
