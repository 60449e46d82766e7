/*
 * Groups private constants: a resume-session key, a saved site-ID key and a hold duration.
 */
package unnamed

object ShellConstants {
    private const val SHELL_RESUME_SESSION_KEY = "shell"
    private const val KEY_SAVED_SURFACE_SITE_ID = "com.brimevo.SAVED_SURFACE_SITE_ID"
    private const val TV_SITE_PICKER_HOLD_MS = 800L
}
