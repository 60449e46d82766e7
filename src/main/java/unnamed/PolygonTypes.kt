/*
 * What PolygonOutlineShape builds an outline from: a polygon of cubic curves (h84), normalised to
 * the unit square by c(), each curve holding its eight coordinates (start, two controls, end);
 * a Compose shape that hands the packed size to a(); and the path, rectangle and outline types
 * under the short names the shape uses.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.min

class PolygonCubic(val a: FloatArray) {
    fun a() = a[6]
    fun b() = a[7]
}

class h84(val d: List<PolygonCubic>) {
    /** The same curves scaled and moved so that their points fill the unit square. */
    fun c(): h84 {
        if (d.isEmpty()) return this
        val xs = d.flatMap { c -> c.a.filterIndexed { i, _ -> i % 2 == 0 } }
        val ys = d.flatMap { c -> c.a.filterIndexed { i, _ -> i % 2 == 1 } }
        val left = xs.min()
        val top = ys.min()
        val scale = maxOf(xs.max() - left, ys.max() - top).takeIf { it > 0f } ?: 1f
        return h84(d.map { c -> PolygonCubic(FloatArray(8) { i -> (c.a[i] - if (i % 2 == 0) left else top) / scale }) })
    }
}

fun <T> List<T>.q0(): T = first()

typealias dd2 = LayoutDirection
typealias mu0 = Density
typealias ci3 = Outline
typealias ai3 = Outline.Rectangle
typealias t24 = Rect

/** A shape that works on the size packed as width bits over height bits. */
interface oj4 : Shape {
    fun a(size: Long, layoutDirection: dd2, density: mu0): ci3

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
        a((size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xFFFFFFFFL), layoutDirection, density)
}

object dr4 {
    /** The smaller side of a packed size. */
    fun c(size: Long) = min(Float.fromBits((size shr 32).toInt()), Float.fromBits(size.toInt()))
}

class PathBuilder(val a: Path) {
    fun d(x: Float, y: Float) = a.moveTo(x, y)
    fun a(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = a.cubicTo(x1, y1, x2, y2, x3, y3)
}

object od {
    fun a() = PathBuilder(Path())
}

fun zh3(path: PathBuilder): ci3 = Outline.Generic(path.a)
