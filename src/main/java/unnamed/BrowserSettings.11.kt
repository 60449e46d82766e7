/*
 * Declares a class whose only member is a named companion object.
 */
package unnamed

class BrowserSettings {
    /**
     * From Java this is reached as BrowserSettings.ConfigCompanion rather than Companion.
     */
    companion object ConfigCompanion
}
