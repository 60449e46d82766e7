/*
 * Runs BitmapConversionJob synchronously over hand-built ExecuteResult values. A BitmapDrawable
 * has to pass through with its bitmap and its other values untouched. Any other drawable has to be
 * drawn into a bitmap of the size the options give. A non-empty transformation list makes the job
 * return null.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import coil.ImageLoader
import coil.fetch.Fetcher
import coil.request.ImageRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BitmapConversionJobTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Width 8 and height 6 are what the drawn case checks: a ColorDrawable comes out as an 8 by 6
     * bitmap.
     */
    private val options = ConversionOptions(Bitmap.Config.ARGB_8888, 8, 6, false)

    private fun convert(result: ExecuteResult, transformations: List<Any?> = emptyList()) = runBlocking {
        BitmapConversionJob(object : Fetcher {}, result, options, transformations, ImageLoader(context), ImageRequest.Builder(context).build()).run()
    }

    @Test
    fun resultBecomesABitmapDrawableKeepingItsOtherValues() {
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val kept = convert(ExecuteResult(BitmapDrawable(context.resources, bitmap), true, "disk", "key"))!!
        assertSame(bitmap, (kept.drawable as BitmapDrawable).bitmap)
        assertEquals(listOf(true, "disk", "key"), listOf(kept.isSampled, kept.dataSource, kept.diskCacheKey))

        val drawn = (convert(ExecuteResult(ColorDrawable(Color.RED), false, null, null))!!.drawable as BitmapDrawable).bitmap
        assertEquals(8 to 6, drawn.width to drawn.height)
        // (3, 3) lies inside the 8 by 6 bitmap, so a red pixel there shows the colour was drawn
        // into it.
        assertEquals(Color.RED, drawn.getPixel(3, 3))
    }

    @Test
    fun transformationsEndTheJob() {
        // One transformation entry, here just a string, is enough for run to return null.
        assertNull(convert(ExecuteResult(ColorDrawable(Color.RED), false, null, null), listOf("blur")))
    }
}
