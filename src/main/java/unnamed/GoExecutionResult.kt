/*
 * Carries one execution's exit code, captured stdout and stderr text, and duration in
 * milliseconds.
 */
package unnamed

data class GoExecutionResult(
    val exitCode: Int,
    val stdout: String,
    val stderr: String,
    val durationMs: Long
)
