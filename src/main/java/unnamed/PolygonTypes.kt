/*
 * What PolygonOutlineShape builds an outline from: a polygon of cubic curves, normalised to the
 * unit square, each curve holding its eight coordinates (start, two controls, end); a Compose
 * shape that hands the packed size to outline(); and the smaller side of a packed size.
 */
package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.min

class PolygonCubic(val points: FloatArray) {
    fun anchor1X() = points[6]
    fun anchor1Y() = points[7]
}

class CubicPolygon(val cubics: List<PolygonCubic>) {
    /** The same curves scaled and moved so that their points fill the unit square. */
    fun normalized(): CubicPolygon {
        if (cubics.isEmpty()) return this
        val xs = cubics.flatMap { c -> c.points.filterIndexed { i, _ -> i % 2 == 0 } }
        val ys = cubics.flatMap { c -> c.points.filterIndexed { i, _ -> i % 2 == 1 } }
        val left = xs.min()
        val top = ys.min()
        val scale = maxOf(xs.max() - left, ys.max() - top).takeIf { it > 0f } ?: 1f
        return CubicPolygon(cubics.map { c -> PolygonCubic(FloatArray(8) { i -> (c.points[i] - if (i % 2 == 0) left else top) / scale }) })
    }
}

/** A shape that works on the size packed as width bits over height bits. */
interface PackedSizeShape : Shape {
    fun outline(size: Long, layoutDirection: LayoutDirection, density: Density): Outline

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
        outline((size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xFFFFFFFFL), layoutDirection, density)
}

object PackedSize {
    /** The smaller side of a packed size. */
    fun minDimension(size: Long) = min(Float.fromBits((size shr 32).toInt()), Float.fromBits(size.toInt()))
}
