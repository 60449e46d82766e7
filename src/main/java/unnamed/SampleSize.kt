/*
 * What SampleSizeCalculator reads about an image, and the decode size it answers: the image's
 * source and decoded sizes, the largest allowed width, and the width and height limits of its
 * container, its layout and the request (0 when there is none).
 */
package unnamed

data class SampleInput(
    val sourceWidth: Int,
    val sourceHeight: Int,
    val decodedWidth: Int,
    val decodedHeight: Int,
    val maxWidth: Int,
    val containerWidth: Int = 0,
    val containerHeight: Int = 0,
    val layoutWidth: Int = 0,
    val layoutHeight: Int = 0,
    val requestedWidth: Int = 0,
    val requestedHeight: Int = 0,
    val skipSampling: Boolean = false,
    val keepFullSize: Boolean = false,
)

data class SampleSize(val width: Int, val height: Int)
