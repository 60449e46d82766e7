/*
 * Turns the loaded drawable into a bitmap and wraps it in a new BitmapDrawable result, keeping the
 * other three values of the incoming result.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.util.DrawableUtils
import coil.util.VALID_TRANSFORMATION_CONFIGS
import coil.util.safeConfig

internal class BitmapConversionJob(
    private val fetcher: p61,
    private val result: i61,
    private val options: uh3,
    private val transformations: List<Any?>,
    private val imageLoader: z81,
    private val initialRequest: c32,
) {
    suspend fun run(): i61? {
        // Convert the drawable into a bitmap.
        val sourceBitmap = convertDrawableToBitmap()

        // Transformations cannot be applied here: any entry ends the job.
        for (index in transformations.indices) {
            // The loop never passes its first entry: a non-null one calls Stubs.fail() and returns
            // null, a null one throws, so only an empty list gets to the result below.
            if (transformations[index] != null) {
                Stubs.fail()
                return null
            }
            throw NullPointerException()
        }

        // Assemble the final drawable.
        return i61(
            BitmapDrawable(initialRequest.a.resources, sourceBitmap),
            result.b,
            result.c,
            result.d,
        )
    }

    private fun convertDrawableToBitmap(): Bitmap {
        val drawable = result.a
        if (drawable is BitmapDrawable) {
            val bitmap: Bitmap = drawable.bitmap

            // Reuse the bitmap directly if its config can be transformed.
            if (bitmap.safeConfig in VALID_TRANSFORMATION_CONFIGS) {
                return bitmap
            }
        }

        // Any other drawable, or a bitmap with an unsupported config, is drawn into a new bitmap
        // using the values in options.
        return DrawableUtils.convertToBitmap(drawable, options.b, options.c, options.d, options.e)
    }
}
