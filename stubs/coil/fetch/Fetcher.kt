/*
 * Stand-in for Coil's Fetcher (an AAR): the source an image is fetched from, which
 * BitmapConversionJob is handed and calls nothing on.
 */
package coil.fetch

interface Fetcher
