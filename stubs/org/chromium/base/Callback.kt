/*
 * Stand-in for Chromium's base callback (part of Cronet's AAR, not served as a jar): hears one result.
 */
package org.chromium.base

fun interface Callback<T> {
    fun onResult(result: T)
}
