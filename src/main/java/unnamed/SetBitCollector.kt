/*
 * Walks a bit set of up to 128 positions starting at base and hands each value to the collector in
 * ascending bit order, after any pending values.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SetBitCollector(
    private val source: IdBitSet,
    private val collector: FlowCollector<Long>,
) {
    // Yields the extra values first, then every set bit of the low and high words, offset from base.
    suspend fun collect() {
        source.pendingLongs?.forEach { collector.emit(it) }
        val base = source.base
        val low = source.lowBits
        if (low != 0L) {
            for (bit in 0 until java.lang.Long.SIZE) {
                if (low and (1L shl bit) != 0L) collector.emit(base + bit)
            }
        }
        val high = source.highBits
        if (high != 0L) {
            for (bit in 0 until java.lang.Long.SIZE) {
                if (high and (1L shl bit) != 0L) {
                    // High-word bits start 64 above base, so bit 3 of the high word yields base +
                    // 67.
                    collector.emit(base + java.lang.Long.SIZE.toLong() + bit)
                }
            }
        }
    }
}
