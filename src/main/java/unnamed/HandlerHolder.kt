/*
 * Shares one nullable MessageHandler, which stays null until something assigns it.
 */
package unnamed

/**
 * Holds the currently registered [MessageHandler].
 *
 * Plain mutable state (not reactive).
 */
object HandlerHolder {
    var handler: MessageHandler? = null
}
