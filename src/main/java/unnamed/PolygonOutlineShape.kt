/*
 * Builds an outline by scaling a shape's cubic curves to the requested size and joining them into
 * one closed path. When there are no curves, or when the size fails its check, it returns a
 * rectangle covering the whole size instead.
 */
package unnamed

class PolygonOutlineShape(polygon: h84) : oj4 {
    private val cubics = polygon.c().d
    override fun a(size: Long, layoutDirection: dd2, density: mu0): ci3 {
        if (cubics.isEmpty() || dr4.c(size) <= 0f) {
            return ai3(
                t24(
                    0f,
                    0f,
                    Float.fromBits((size shr 32).toInt()),
                    Float.fromBits((size and 0xffffffffL).toInt()),
                ),
            )
        }
        val path = od.a()
        val first = cubics.q0()
        // size packs the width bits in the high 32 bits and the height bits in the low 32 bits
        val widthBits = (size shr 32).toInt()
        val heightBits = (size and 0xffffffffL).toInt()
        // Each stored coordinate is multiplied by the width or height; for example, width 200 and
        // a value of 0.5 give x = 100.
        path.d(Float.fromBits(widthBits) * first.a[0], Float.fromBits(heightBits) * first.a[1])
        cubics.forEach { cubic ->
            val c = cubic.a
            path.a(
                Float.fromBits(widthBits) * c[2], Float.fromBits(heightBits) * c[3],
                Float.fromBits(widthBits) * c[4], Float.fromBits(heightBits) * c[5],
                Float.fromBits(widthBits) * cubic.a(), Float.fromBits(heightBits) * cubic.b(),
            )
        }
        path.a.close()
        return zh3(path)
    }
}
