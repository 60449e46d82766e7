/*
 * The app's image loader under the name MemoryTrimmer uses.
 */
package unnamed

typealias ImageLoader = coil.ImageLoader
