/*
 * Returns a Referer header holding originalReferer only if it is an http(s) URL other than
 * failedUrl.
 */
package unnamed

fun buildRefererHeader(failedUrl: String, originalReferer: String?): Map<String, String> {
    if (originalReferer.isNullOrBlank()) {
        return emptyMap()
    }

    if (originalReferer == failedUrl ||
        originalReferer == "about:blank" ||
        !originalReferer.startsWith("http://") && !originalReferer.startsWith("https://")
    ) {
        return emptyMap()
    }

    return mapOf("Referer" to originalReferer)
}
