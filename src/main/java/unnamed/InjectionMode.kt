/*
 * Lists the five strategies for how content gets injected.
 */
package unnamed

/**
 * Injection strategy selection.
 */
enum class InjectionMode {
    DEFAULT,
    BUILTIN_STYLE,
    CUSTOM_HTML,
    CUSTOM_MEDIA,
    SUPPRESSED
}
