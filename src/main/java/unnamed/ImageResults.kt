/*
 * The image-pipeline values BitmapConversionJob reads: the decoded result (drawable, whether it was
 * sampled, where it came from and its cache key), the conversion options (config, size, whether an
 * inexact size will do), and the notice that a transformation could not be applied.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log

class ExecuteResult(val drawable: Drawable, val isSampled: Boolean, val dataSource: Any?, val diskCacheKey: String?)

class ConversionOptions(val config: Bitmap.Config, val width: Int, val height: Int, val allowInexactSize: Boolean)

object TransformationNotice {
    fun fail() {
        Log.w("BitmapConversionJob", "Transformations are not applied to this image")
    }
}
