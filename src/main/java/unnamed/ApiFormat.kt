/*
 * Four request formats, each with a display label; the when is exhaustive, so a new constant needs
 * its own label branch.
 */
package unnamed

enum class ApiFormat {
    OPENAI_COMPATIBLE,
    ANTHROPIC,
    OPENAI_RESPONSES,
    GOOGLE_GEMINI;

    val label: String
        get() = when (this) {
            OPENAI_COMPATIBLE -> "Chat Completions (/chat/completions)"
            ANTHROPIC -> "Anthropic Messages (/v1/messages)"
            OPENAI_RESPONSES -> "Responses (/responses)"
            GOOGLE_GEMINI -> "Google Gemini"
        }
}
