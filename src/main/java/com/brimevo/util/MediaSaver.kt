/*
 * The outcome of saving a download into shared storage: the saved item's URI, or the message
 * of what went wrong.
 */
package com.brimevo.util

import android.net.Uri

object MediaSaver {
    sealed class SaveResult {
        data class Success(val uri: Uri) : SaveResult()
        data class Failure(val message: String) : SaveResult()
    }
}
