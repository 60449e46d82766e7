/*
 * Checks the size that SampleSizeCalculator derives from the source, decoded and container
 * dimensions, and the inputs for which it returns null.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SampleSizeCalculatorTest {
    private val photo = SampleInput(sourceWidth = 4000, sourceHeight = 3000, decodedWidth = 4000, decodedHeight = 3000, maxWidth = 1000)

    private fun size(input: SampleInput) = SampleSizeCalculator.computeSampleSize(input)

    @Test
    fun missingAxisFollowsTheSourceAspect() {
        // 4000x3000 limited to width 1000 keeps the 4:3 aspect: 1000x750.
        assertEquals(SampleSize(1000, 750), size(photo))
        // A container height of 300 gives a width of 300 * 4 / 3 = 400.
        assertEquals(SampleSize(400, 300), size(photo.copy(containerHeight = 300)))
        // With container width 500 and layout height 400, the result is 500x400 and
        // requestedHeight 7 has no effect.
        assertEquals(SampleSize(500, 400), size(photo.copy(containerWidth = 500, layoutHeight = 400, requestedHeight = 7)))
    }

    @Test
    fun noSampleWhenItWouldNotHelp() {
        assertNull(size(photo.copy(skipSampling = true)))
        assertNull(size(photo.copy(keepFullSize = true)))
        // A decoded size of 1001x751, only just above the 1000x750 target, also yields no sample
        // size.
        assertNull(size(photo.copy(decodedWidth = 1001, decodedHeight = 751)))
        assertNull(size(photo.copy(sourceWidth = 0)))
        assertNull(size(photo.copy(maxWidth = 1)))
    }
}
