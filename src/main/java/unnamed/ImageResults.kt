/*
 * The image-pipeline values BitmapConversionJob reads under short names: the fetcher, the decoded
 * result (drawable, whether it was sampled, where it came from and its cache key), the decode
 * options (config, size, whether an inexact size will do), the request with its context, and the
 * notice that a transformation could not be applied.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log

interface p61

class i61(val a: Drawable, val b: Boolean, val c: Any?, val d: String?)

class uh3(val b: Bitmap.Config, val c: Int, val d: Int, val e: Boolean)

typealias z81 = coil.ImageLoader

class c32(val a: Context)

object Stubs {
    fun fail() {
        Log.w("BitmapConversionJob", "Transformations are not applied to this image")
    }
}
