/*
 * Where a download folder lies for MediaStore: its path relative to the shared storage root, as
 * RELATIVE_PATH takes it. A folder outside shared storage maps to the Download folder.
 */
package unnamed

import android.os.Environment
import java.io.File

object MimeLocation {
    fun locate(folder: File): String {
        val relative = folder.absoluteFile.relativeToOrNull(Environment.getExternalStorageDirectory().absoluteFile)?.path
        return if (relative.isNullOrEmpty() || relative.startsWith("..")) Environment.DIRECTORY_DOWNLOADS else relative
    }
}
