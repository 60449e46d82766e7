/*
 * Whether page zoom is on, and the percent (or initial scale) it uses; made by resolve in PageZoom.
 */
package unnamed

data class PageZoomSpec(val enabled: Boolean, val value: Int)
