/*
 * Decides whether a directory holds a SQLite-backed WordPress site by opening its database
 * read-only. It requires both a non-empty siteurl option and at least one user row.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import java.io.File

fun isWordPressInstall(directory: File): Boolean {
    val sqlite = File(directory, "wp-content/database/.ht.sqlite")
    if (!sqlite.isFile || sqlite.length() == 0L) return false
    // Any failure to open or query, such as a missing table, yields false instead of throwing.
    return runCatching {
        SQLiteDatabase.openDatabase(
            sqlite.absolutePath,
            null,
            SQLiteDatabase.OPEN_READONLY or
                SQLiteDatabase.NO_LOCALIZED_COLLATORS,
        ).use { database ->
            database.rawQuery(
                "SELECT option_value FROM wp_options WHERE option_name = 'siteurl' AND option_value <> '' LIMIT 1",
                null,
            ).use { siteUrl ->
                if (!siteUrl.moveToFirst()) return@use false
                database.rawQuery("SELECT ID FROM wp_users LIMIT 1", null).use { it.moveToFirst() }
            }
        }
    }.getOrDefault(false)
}
