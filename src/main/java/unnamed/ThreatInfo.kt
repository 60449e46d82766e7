/*
 * Holds a threat's type, description and numeric level as an immutable value with data-class
 * equality.
 */
package unnamed

data class ThreatInfo(
    val type: String,
    val description: String,
    val level: Int,
)
