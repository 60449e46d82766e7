/*
 * Builds an outline by scaling a shape's cubic curves to the requested size and joining them into
 * one closed path. When there are no curves, or when the size fails its check, it returns a
 * rectangle covering the whole size instead.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class PolygonOutlineShape(polygon: CubicPolygon) : PackedSizeShape {
    private val cubics = polygon.normalized().cubics
    override fun outline(size: Long, layoutDirection: LayoutDirection, density: Density): Outline {
        if (cubics.isEmpty() || PackedSize.minDimension(size) <= 0f) {
            return Outline.Rectangle(
                Rect(
                    0f,
                    0f,
                    Float.fromBits((size shr 32).toInt()),
                    Float.fromBits((size and 0xffffffffL).toInt()),
                ),
            )
        }
        val path = Path()
        val first = cubics.first()
        // size packs the width bits in the high 32 bits and the height bits in the low 32 bits
        val widthBits = (size shr 32).toInt()
        val heightBits = (size and 0xffffffffL).toInt()
        // Each stored coordinate is multiplied by the width or height; for example, width 200 and
        // a value of 0.5 give x = 100.
        path.moveTo(Float.fromBits(widthBits) * first.points[0], Float.fromBits(heightBits) * first.points[1])
        cubics.forEach { cubic ->
            val c = cubic.points
            path.cubicTo(
                Float.fromBits(widthBits) * c[2], Float.fromBits(heightBits) * c[3],
                Float.fromBits(widthBits) * c[4], Float.fromBits(heightBits) * c[5],
                Float.fromBits(widthBits) * cubic.anchor1X(), Float.fromBits(heightBits) * cubic.anchor1Y(),
            )
        }
        path.close()
        return Outline.Generic(path)
    }
}
