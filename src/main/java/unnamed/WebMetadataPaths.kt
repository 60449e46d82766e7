/*
 * Holds a metadata folder prefix and an entry helper that drops a leading slash and trims.
 */
package unnamed

object WebMetadataPaths {
const val PACKAGED_WEB_METADATA_DIR: String = "wta_web_metadata/"

fun normalizeEntry(entry: String): String = entry.removePrefix("/").trim()
}
