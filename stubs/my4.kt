/*
 * Stand-in for the standard-library helpers that WebMetadataPaths and TokenStore call under
 * their shortened library names: X0 removes a prefix, r1 trims surrounding whitespace, g0 joins
 * bytes as text, p0 takes the first element, O0 tells a blank string.
 */
@file:Suppress("ClassName", "FunctionName")

package unnamed

object my4 {
    fun X0(text: String, prefix: String): String = text.removePrefix(prefix)
    fun r1(text: CharSequence): CharSequence = text.trim()
}

fun ByteArray.g0(separator: CharSequence, transform: (Byte) -> CharSequence): String =
    joinToString(separator, transform = transform)

fun <T> Iterable<T>.p0(): T = first()

fun CharSequence.O0(): Boolean = isBlank()
