/*
 * A screen size and pixel ratio, labelled as width × height.
 */
package unnamed

data class SpoofScreenOption(
    val width: Int,
    val height: Int,
    val dpr: Float,
) {
    fun toSizeString(): String = "$width × $height"
}
