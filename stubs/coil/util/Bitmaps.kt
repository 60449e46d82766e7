/*
 * Stand-in for Coil's bitmap utilities (Coil is an AAR): the configs a transformation can work on,
 * a bitmap's config with a default, and drawing any drawable into a new bitmap.
 */
package coil.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

val VALID_TRANSFORMATION_CONFIGS = setOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)

val Bitmap.safeConfig: Bitmap.Config get() = config ?: Bitmap.Config.ARGB_8888

object DrawableUtils {
    /**
     * Draws [drawable] into a new bitmap of [config]: at the requested size, or at its own size when
     * an inexact size is allowed and it has one.
     */
    fun convertToBitmap(drawable: Drawable, config: Bitmap.Config, width: Int, height: Int, allowInexactSize: Boolean): Bitmap {
        val own = drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0
        val w = if (allowInexactSize && own) drawable.intrinsicWidth else width
        val h = if (allowInexactSize && own) drawable.intrinsicHeight else height
        val bitmap = Bitmap.createBitmap(w, h, if (config in VALID_TRANSFORMATION_CONFIGS) config else Bitmap.Config.ARGB_8888)
        val bounds = drawable.copyBounds()
        drawable.setBounds(0, 0, w, h)
        drawable.draw(Canvas(bitmap))
        drawable.bounds = bounds
        return bitmap
    }
}
