/*
 * Checks that LabelSource labels go through the format spec only when there is one. The spec's
 * first line shapes the primary text and its second line shapes the secondary text.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class LabelUtilsTest {
    private fun plugin(spec: String?) = object : LabelSource {
        override fun primaryText() = "Reader"
        override fun secondaryText() = "v2"
        override fun hasFormat() = spec != null
        override fun formatSpec() = spec.orEmpty()
    }

    @Test
    fun labelsGoThroughTheFormatOnlyWhenThereIsOne() {
        assertEquals("Reader", plugin(null).formatPrimaryLabel())
        assertEquals("[Reader]", plugin("[%s]\nversion %s").formatPrimaryLabel())
        assertEquals("version v2", plugin("[%s]\nversion %s").formatSecondaryLabel())
        // With a one-line spec, the secondary text is left as it is.
        assertEquals("v2", plugin("[%s]").formatSecondaryLabel())
    }
}
