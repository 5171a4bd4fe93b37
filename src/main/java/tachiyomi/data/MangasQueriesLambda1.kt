/*
 * Acts as one callback whose behavior is fixed by classId at construction. Most branches cast the
 * argument to a String callback and call it once per table name, a few read a Long from a cursor,
 * and the last branch normalizes a nullable String. One class serves many uses, so a caller must
 * pair each classId with the argument type its branch casts to, or a ClassCastException is thrown.
 */
package tachiyomi.data

import app.cash.sqldelight.db.SqlCursor

class MangasQueriesLambda1(
    private val classId: Int,
) : Function1<Any?, Any?> {
    /**
     * An instance always takes the same branch; callback branches return Unit and cursor branches
     * return the Long they read.
     */
    override fun invoke(argument: Any?): Any? = when (classId) {
        0 -> (argument as Function1<String, Unit>).invoke("mangas")
        1 -> (argument as Function1<String, Unit>).invoke("manga_sync")
        2 -> (argument as (String) -> Unit).invoke("manga_sync")
        3 -> (argument as (String) -> Unit).invoke("manga_sync")
        // Branches 4 and 6 emit the same nine table names in alphabetical order, one invoke per
        // name, so a listener sees each of them once per call.
        4 -> (argument as Function1<String, Unit>).let { emit ->
        emit.invoke("chapters")
        emit.invoke("excluded_scanlators")
        emit.invoke("manga_sync")
        emit.invoke("mangas")
        emit.invoke("mangas_categories")
        emit.invoke("merged")
        emit.invoke("search_metadata")
        emit.invoke("search_tags")
        emit.invoke("search_titles")
      }
        5 -> (argument as (String) -> Unit).invoke("mangas")
        6 -> (argument as Function1<String, Unit>).let { emit ->
        emit.invoke("chapters")
        emit.invoke("excluded_scanlators")
        emit.invoke("manga_sync")
        emit.invoke("mangas")
        emit.invoke("mangas_categories")
        emit.invoke("merged")
        emit.invoke("search_metadata")
        emit.invoke("search_tags")
        emit.invoke("search_titles")
      }
        // Branches 7, 9 and 21 return column 0 as a Long; the !! turns a NULL in that column into
        // a NullPointerException rather than a null result.
        7 -> argument.let { arg1 ->
        val cursor = arg1 as SqlCursor
        cursor.getLong(0)!!
      }
        8 -> (argument as (String) -> Unit).invoke("mangas")
        9 -> argument.let { arg1 ->
        val cursor = arg1 as SqlCursor
        cursor.getLong(0)!!
      }
        10 -> (argument as Function1<String, Unit>).invoke("mangas")
        11 -> (argument as Function1<String, Unit>).invoke("mangas")
        // Branches 12, 18 and 20 emit two names each, in the order written.
        12 -> (argument as (String) -> Unit).let { emit ->
        emit.invoke("mangas")
        emit.invoke("mangas_categories")
      }
        13 -> (argument as Function1<String, Unit>).invoke("mangas_categories")
        14 -> (argument as Function1<String, Unit>).invoke("merged")
        15 -> (argument as Function1<String, Unit>).invoke("merged")
        16 -> (argument as (String) -> Unit).invoke("merged")
        17 -> (argument as (String) -> Unit).invoke("merged")
        18 -> (argument as (String) -> Unit).let { emit ->
        emit.invoke("feed_saved_search")
        emit.invoke("saved_search")
      }
        19 -> (argument as Function1<String, Unit>).invoke("saved_search")
        20 -> (argument as Function1<String, Unit>).let { emit ->
        emit.invoke("feed_saved_search")
        emit.invoke("saved_search")
      }
        21 -> argument.let { arg1 ->
        val cursor = arg1 as SqlCursor
        cursor.getLong(0)!!
      }
        22 -> (argument as (String) -> Unit).invoke("search_metadata")
        23 -> (argument as Function1<String, Unit>).invoke("search_tags")
        24 -> (argument as Function1<String, Unit>).invoke("search_tags")
        25 -> (argument as (String) -> Unit).invoke("search_titles")
        26 -> (argument as (String) -> Unit).invoke("search_titles")
        27 -> (argument as (String) -> Unit).invoke("sources")
        // Branch 28 and any unmatched classId cast argument to String? and turn null into an empty
        // string.
        28 -> (argument as String?) ?: ""
        else -> (argument as String?) ?: ""
    }
}
