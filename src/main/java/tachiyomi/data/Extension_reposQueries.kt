/*
 * Reads and writes rows of the extension_repos table through a SQLDelight driver, passing each
 * row's five columns to a mapper supplied by the caller. findAll builds a plain Query over the
 * whole table. findOne and findOneBySigningKeyFingerprint wrap their lookup key in inner Query
 * subclasses, which bind it as the single parameter on every execution. All three queries listen
 * on the "extension_repos" table name, and insert notifies that same name, so observers of any
 * query re-run after an insert.
 */
package tachiyomi.data

import app.cash.sqldelight.TransacterImpl

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class Extension_reposQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The SELECT has no ORDER BY, so rows come back in whatever order the database returns them.
   */
  public fun <T : Any> findAll(mapper: (
    base_url: String,
    name: String,
    short_name: String?,
    website: String,
    signing_key_fingerprint: String,
  ) -> T): Query<T> = Query(633968516, arrayOf("extension_repos"),
      driver, "extension_repos.sq",
      "findAll",
      "SELECT extension_repos.base_url, extension_repos.name, extension_repos.short_name, extension_repos.website, extension_repos.signing_key_fingerprint\nFROM extension_repos")
      {
  // Columns are read by position in SELECT order. Only short_name (index 2) may be null; a null in
  // any other column makes !! throw.
  cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
    )
  }

  public fun <T : Any> findOne(base_url: String, mapper: (
    base_url: String,
    name: String,
    short_name: String?,
    website: String,
    signing_key_fingerprint: String,
  ) -> T): Query<T> = FindOneQuery(base_url) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  public fun <T : Any> findOneBySigningKeyFingerprint(fingerprint: String,
      mapper: (
    base_url: String,
    name: String,
    short_name: String?,
    website: String,
    signing_key_fingerprint: String,
  ) -> T): Query<T> = FindOneBySigningKeyFingerprintQuery(fingerprint) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  /**
   * The fingerprint argument is stored in the signing_key_fingerprint column.
   */
  public fun insert(
    base_url: String,
    name: String,
    short_name: String?,
    website: String,
    fingerprint: String,
  ): QueryResult<Long> {
    // Bind indices 0 to 4 fill the five ? placeholders in VALUES order, and 5 is the parameter
    // count.
    val result = driver.execute(-1828555555,
        """
    |INSERT INTO extension_repos(base_url, name, short_name, website, signing_key_fingerprint)
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
          bindString(0, base_url)
          bindString(1, name)
          // A null short_name is bound as SQL NULL.
          bindString(2, short_name)
          bindString(3, website)
          bindString(4, fingerprint)
        }
    // Notifying runs only after the insert has executed, so listeners that re-query see the new
    // row.
    notifyQueries(-1828555555, { emit ->
      emit("extension_repos")
    })
    return result
  }

  public inner class FindOneQuery<out T : Any>(
    public val base_url: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("extension_repos", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("extension_repos", listener = listener)
    }

    /**
     * The key is bound again on each execution, so one query object can be re-run when the table
     * changes.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(633982025,
        """
    |SELECT extension_repos.base_url, extension_repos.name, extension_repos.short_name, extension_repos.website, extension_repos.signing_key_fingerprint
    |FROM extension_repos
    |WHERE base_url = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, base_url)
    }

    override fun toString(): String = "extension_repos.sq:findOne"
  }

  public inner class FindOneBySigningKeyFingerprintQuery<out T : Any>(
    public val fingerprint: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("extension_repos", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("extension_repos", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1455378742,
        """
    |SELECT extension_repos.base_url, extension_repos.name, extension_repos.short_name, extension_repos.website, extension_repos.signing_key_fingerprint
    |FROM extension_repos
    |WHERE signing_key_fingerprint = ?
    """.trimMargin(), mapper, 1) {
      // Filters on signing_key_fingerprint, reusing the same column mapping as the other lookups.
      bindString(0, fingerprint)
    }

    override fun toString(): String = "extension_repos.sq:findOneBySigningKeyFingerprint"
  }
}
