package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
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
    private val options = uh3(Bitmap.Config.ARGB_8888, 8, 6, false)

    private fun convert(result: i61, transformations: List<Any?> = emptyList()) = runBlocking {
        BitmapConversionJob(object : p61 {}, result, options, transformations, coil.ImageLoader(context), c32(context)).run()
    }

    @Test
    fun resultBecomesABitmapDrawableKeepingItsOtherValues() {
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val kept = convert(i61(BitmapDrawable(context.resources, bitmap), true, "disk", "key"))!!
        assertSame(bitmap, (kept.a as BitmapDrawable).bitmap)
        assertEquals(listOf(true, "disk", "key"), listOf(kept.b, kept.c, kept.d))

        val drawn = (convert(i61(ColorDrawable(Color.RED), false, null, null))!!.a as BitmapDrawable).bitmap
        assertEquals(8 to 6, drawn.width to drawn.height)
        assertEquals(Color.RED, drawn.getPixel(3, 3))
    }

    @Test
    fun transformationsEndTheJob() {
        assertNull(convert(i61(ColorDrawable(Color.RED), false, null, null), listOf("blur")))
    }
}
