/*
 * Models loading, ready or failed states; ready carries the URL, an encryption flag and two native
 * maps.
 */
package unnamed

sealed interface LoadState {
    data object Loading : LoadState
    data class Ready(
        val url: String,
        val encrypted: Boolean,
        val nativeVideos: Map<String, String>,
        val nativeDocuments: Map<String, String>,
    ) : LoadState
    data class Failed(val error: Exception) : LoadState
}
