/*
 * Case-insensitive substring match of the trimmed query against name, domain or URL. Blank queries
 * match everything.
 */
package unnamed

fun matchesQuery(name: String, url: String, domain: String, query: String): Boolean {
    val needle = query.trim()
    if (needle.isEmpty()) return true
    return name.contains(needle, ignoreCase = true) ||
        domain.contains(needle, ignoreCase = true) ||
        url.contains(needle, ignoreCase = true)
}
