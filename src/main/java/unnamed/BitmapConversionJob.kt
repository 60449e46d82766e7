/*
 * Turns the loaded drawable into a bitmap and wraps it in a new BitmapDrawable result, keeping the
 * other three values of the incoming result.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.fetch.Fetcher
import coil.request.ImageRequest
import coil.util.DrawableUtils
import coil.util.VALID_TRANSFORMATION_CONFIGS
import coil.util.safeConfig

internal class BitmapConversionJob(
    private val fetcher: Fetcher,
    private val result: ExecuteResult,
    private val options: ConversionOptions,
    private val transformations: List<Any?>,
    private val imageLoader: ImageLoader,
    private val initialRequest: ImageRequest,
) {
    suspend fun run(): ExecuteResult? {
        // Convert the drawable into a bitmap.
        val sourceBitmap = convertDrawableToBitmap()

        // Transformations cannot be applied here: any entry ends the job.
        for (index in transformations.indices) {
            // The loop never passes its first entry: a non-null one calls TransformationNotice.fail() and returns
            // null, a null one throws, so only an empty list gets to the result below.
            if (transformations[index] != null) {
                TransformationNotice.fail()
                return null
            }
            throw NullPointerException()
        }

        // Assemble the final drawable.
        return ExecuteResult(
            BitmapDrawable(initialRequest.context.resources, sourceBitmap),
            result.isSampled,
            result.dataSource,
            result.diskCacheKey,
        )
    }

    private fun convertDrawableToBitmap(): Bitmap {
        val drawable = result.drawable
        if (drawable is BitmapDrawable) {
            val bitmap: Bitmap = drawable.bitmap

            // Reuse the bitmap directly if its config can be transformed.
            if (bitmap.safeConfig in VALID_TRANSFORMATION_CONFIGS) {
                return bitmap
            }
        }

        // Any other drawable, or a bitmap with an unsupported config, is drawn into a new bitmap
        // using the values in options.
        return DrawableUtils.convertToBitmap(drawable, options.config, options.width, options.height, options.allowInexactSize)
    }
}
