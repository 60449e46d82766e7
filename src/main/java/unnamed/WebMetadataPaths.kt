/*
 * Holds a metadata folder prefix and an entry helper using my4.
 */
package unnamed

object WebMetadataPaths {
const val PACKAGED_WEB_METADATA_DIR: String = "wta_web_metadata/"

fun normalizeEntry(entry: String): String = my4.r1(my4.X0(entry, "/")).toString()
}
