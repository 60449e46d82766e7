/*
 * Holds an asset's path, size and CRC, with an optional SHA-256 and a seekable flag.
 */
package unnamed

data class StartupAsset(
    val path: String,
    val size: Long,
    val crc: Long,
    val sha256: String? = null,
    val seekable: Boolean = false,
)
