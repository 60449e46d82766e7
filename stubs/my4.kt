/*
 * Stand-in for the string helpers that WebMetadataPaths calls under their shortened library name:
 * X0 removes a prefix, r1 trims surrounding whitespace.
 */
@file:Suppress("ClassName", "FunctionName")

package unnamed

object my4 {
    fun X0(text: String, prefix: String): String = text.removePrefix(prefix)
    fun r1(text: CharSequence): CharSequence = text.trim()
}
