/*
 * Holds an asset's path, size and CRC, with an optional SHA-256 and a seekable flag.
 */
package unnamed

data class StartupAsset(
    val path: String,
    val byteSize: Long,
    val crcValue: Long,
    val sha256Hash: String? = null,
    val seekableFlag: Boolean = false,
)
