/*
 * Supplies a shared no-argument function object whose every call returns null.
 */
package unnamed

internal object NullResultFunction : () -> Void? {
    /**
     * 始终返回 null
     */
    override fun invoke(): Void? = null
}
