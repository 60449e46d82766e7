/*
 * Two anchor choices: tied to the top edge, or free anywhere.
 */
package unnamed

enum class EdgeAnchor { TOP_EDGE, ANYWHERE }
