/*
 * Computes a target decode size from an image's source, decoded and limit dimensions. It returns
 * null whenever downsampling is switched off, is not needed, or would give a degenerate size. The
 * single method narrows the width and height limits, then fills a missing axis from the source
 * aspect ratio.
 */
package unnamed

import kotlin.math.roundToInt

object SampleSizeCalculator {
    // Picks a smaller target size for the image, or null when downsampling would not help.
    fun computeSampleSize(
        input: SampleInput,
    ): SampleSize? {
        if (input.skipSampling) return null

        if (input.keepFullSize) return null

        if (input.sourceWidth <= 0 || input.sourceHeight <= 0) return null

        if (input.decodedWidth <= 1 || input.decodedHeight <= 1) return null
        if (input.maxWidth <= 1) return null

        var width = input.maxWidth
        var hasWidthLimit = false
        // Limits under 8 pixels are ignored. maxWidth alone does not set hasWidthLimit, so
        // width-only inputs go through the aspect branch.
        if (input.containerWidth >= 8) {
            width = Math.min(width, input.containerWidth)
            hasWidthLimit = true
        }
        if (input.layoutWidth >= 8) {
            width = Math.min(width, input.layoutWidth)
            hasWidthLimit = true
        }
        if (input.requestedWidth >= 8) {
            width = Math.min(width, input.requestedWidth)
            hasWidthLimit = true
        }

        if (width <= 1) return null

        // Height starts unbounded; only container, layout or requested heights of at least 8 bound
        // it.
        var height = Int.MAX_VALUE
        var hasHeightLimit = false
        if (input.containerHeight >= 8) {
            height = Math.min(Int.MAX_VALUE, input.containerHeight)
            hasHeightLimit = true
        }
        if (input.layoutHeight >= 8) {
            height = Math.min(height, input.layoutHeight)
            hasHeightLimit = true
        }
        if (input.requestedHeight >= 8) {
            height = Math.min(height, input.requestedHeight)
            hasHeightLimit = true
        }

        // The 1-pixel slack skips resampling when the sizes differ only by rounding.
        val willDownsampleX = input.decodedWidth > width + 1
        val willDownsampleY = hasHeightLimit && input.decodedHeight > height + 1
        if (!willDownsampleX && !willDownsampleY) return null

        val result: SampleSize
        if (hasWidthLimit && hasHeightLimit) {
            result = SampleSize(width, height)
        } else {
            // derive the missing axis from the source aspect ratio
            val aspect = input.sourceHeight.toDouble() / input.sourceWidth
            var scaledHeight = (width * aspect).roundToInt()
            if (scaledHeight < 1) scaledHeight = 1
            if (hasHeightLimit && scaledHeight > height) {
                var scaledWidth = (height / aspect).roundToInt()
                if (scaledWidth < 1) scaledWidth = 1
                if (scaledWidth <= width) width = scaledWidth
            } else {
                height = scaledHeight
            }
            result = SampleSize(width, height)
        }

        // When the result is within 1 pixel of the decoded size on both axes, resampling is
        // skipped.
        if (result.width >= input.decodedWidth - 1 && result.height >= input.decodedHeight - 1) return null
        if (result.width <= 1 || result.height <= 1) return null

        return result
    }
}
