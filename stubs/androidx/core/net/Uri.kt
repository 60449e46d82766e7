/*
 * Stand-in for androidx.core's Uri extensions (an AAR): a string parsed as an android.net.Uri.
 */
package androidx.core.net

import android.net.Uri

fun String.toUri(): Uri = Uri.parse(this)
