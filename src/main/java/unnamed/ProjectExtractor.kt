/*
 * Copies a manifest-listed asset tree into a directory, writing everything into a staging
 * directory first so the destination appears only after every file has been written and checked.
 * extractProject drives the loop and copyStream copies the bytes, returning the counts that the
 * checks compare. A failed check throws IllegalStateException, and the finally block removes the
 * staging directory on every path.
 */
package unnamed

import android.content.Context
import android.content.res.AssetManager
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.CRC32
import java.util.zip.CheckedInputStream

/**
 * Extracts the project asset tree under [root] into [destination] through a
 * staging directory that is renamed into place. `.enc` entries present in the
 * [AssetStore] are read from it; the other files are checked against the
 * manifest's size and CRC32. Returns false when the manifest can't be read or
 * [destination] already holds files.
 */
internal fun extractProject(context: Context, root: String, destination: File): Boolean {
    val manifest = try {
        context.assets.open(AssetManifest.manifestPath(root)).use { AssetManifest.parse(it) }
    } catch (e: IOException) {
        return false
    } catch (e: IllegalArgumentException) {
        return false
    }

    // An existing empty directory is accepted and is deleted just before the rename.
    if (destination.exists() && destination.list().orEmpty().isNotEmpty()) return false
    val parent = requireNotNull(destination.parentFile)
    check(parent.isDirectory || parent.mkdirs())

    // A unique name in the same parent keeps the later rename within one filesystem; the temp file
    // is then swapped for a directory.
    val staged = File.createTempFile(".wta-project-", ".staging", parent)
    check(staged.delete() && staged.mkdir())
    // Lazy, so an AssetStore is created only when an .enc entry is reached.
    val store by lazy { AssetStore(context) }
    val buffer = ByteArray(64 * 1024)
    return try {
        val written = HashSet<String>(manifest.size)
        manifest.forEach { asset ->
            val assetPath = "$root/${asset.path}"
            val encrypted = asset.path.endsWith(".enc")
            val outputPath = asset.path.removeSuffix(".enc")
            // Two manifest entries that map to the same output path, such as a.txt and a.txt.enc,
            // fail here.
            check(written.add(outputPath))
            val output = File(staged, outputPath)
            requireNotNull(output.parentFile).let { directory ->
                check(directory.isDirectory || directory.mkdirs())
            }
            // An .enc file that is missing from the store is copied as a plain asset and checked
            // against the manifest like any other.
            if (encrypted && store.hasAsset(assetPath.removeSuffix(".enc"))) {
                checkNotNull(store.openEntry(assetPath, inflate = false)).use { entry ->
                    val bytes = entry.stream().copyStream(output, buffer)
                    // A negative length means the entry's length is unknown, so only a known
                    // length is compared.
                    check(entry.length() < 0L || entry.length() == bytes)
                }
            } else {
                // Plain assets are checked against the manifest's size and CRC32.
                context.assets.open(assetPath, AssetManager.ACCESS_STREAMING).use { input ->
                    val archiveIn = CheckedInputStream(input, CRC32())
                    check(archiveIn.copyStream(output, buffer) == asset.byteSize)
                    check(archiveIn.checksum.value == asset.crcValue)
                }
            }
        }
        if (destination.exists()) check(destination.delete())
        check(staged.renameTo(destination))
        true
    } finally {
        // After a successful rename the staging path no longer exists, so this only removes
        // leftovers from a failure.
        if (staged.exists()) staged.deleteRecursively()
    }
}

/**
 * Creates or overwrites target and returns the number of bytes written; the input stream is left
 * open for the caller to close.
 */
private fun InputStream.copyStream(target: File, buffer: ByteArray): Long {
    var total = 0L
    target.outputStream().use { output ->
        while (true) {
            val read = read(buffer)
            if (read < 0) break
            output.write(buffer, 0, read)
            total += read
        }
    }
    return total
}
