/*
 * Value holder for one HTTP response's URL, status and headers.
 */
package unnamed

data class GeckoHttpStatusReport(
    val url: String,
    val statusCode: Int,
    val statusLine: String,
    val headers: Map<String, String>
)
