/*
 * Describes saved downloads and saves new ones into the shared Downloads collection through
 * MediaStore. saveToDownloads inserts a pending row and hands the row's output stream to the
 * caller's writer. It then clears the pending flag and builds the result through fromUri, which
 * reads back the provider's display name. Any failure after insertion deletes the row and
 * rethrows. The other helpers classify APKs by name or MIME type and reject empty input streams
 * before anything is written.
 */
package com.brimevo.util

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PushbackInputStream
import java.io.RandomAccessFile
import unnamed.Logger2
import unnamed.Strings

/**
 * A saved download: its name, a file path or URI string, and the content URI when
 * there is one. For URI-backed artifacts [path] holds the URI string, not a
 * filesystem path.
 */
data class DownloadArtifact(
    val name: String,
    val path: String,
    val uri: Uri? = null,
) {
    companion object {
        const val APK_MIME = "application/vnd.android.package-archive"
        /**
         * In-process monitor that saveToDownloads holds before taking the cross-process file lock.
         */
        private val mediaStoreSaveLock = Any()

        fun fromFile(file: File): DownloadArtifact =
            DownloadArtifact(name = file.name, path = file.absolutePath)

        /**
         * Prefers the name the provider reports, which can differ from requestedName; falls back
         * to requestedName when it cannot be read.
         */
        fun fromUri(context: Context, uri: Uri, requestedName: String): DownloadArtifact =
            DownloadArtifact(
                name = resolveDisplayName(context, uri) ?: requestedName,
                path = uri.toString(),
                uri = uri,
            )

        /** Returns a file URI's last path segment or a content URI's display name, when not blank. */
        fun resolveDisplayName(context: Context, uri: Uri): String? {
            if (uri.scheme == ContentResolver.SCHEME_FILE) {
                return uri.lastPathSegment?.takeIf { it.isNotBlank() }
            }
            // Schemes other than file and content have no display name here, so the caller's
            // fallback name is used.
            if (uri.scheme != ContentResolver.SCHEME_CONTENT) return null
            return try {
                context.contentResolver.query(
                    uri,
                    arrayOf(OpenableColumns.DISPLAY_NAME),
                    null,
                    null,
                    null,
                )?.use { cursor ->
                    val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // A column index of -1 means the provider lacks the column; an empty cursor
                    // also gives null.
                    if (column >= 0 && cursor.moveToFirst()) {
                        cursor.getString(column)?.takeIf { it.isNotBlank() }
                    } else {
                        null
                    }
                }
            } catch (exception: RuntimeException) {
                // Provider failures are logged and treated as an unknown name, not as an error.
                Logger2.warn("DownloadArtifact", "Could not read saved download name", exception)
                null
            }
        }

        /** True when the name ends in .apk or the MIME type, without parameters, is the APK type. */
        fun isApkArtifact(fileName: String, mimeType: String): Boolean {
            // For "application/vnd.android.package-archive; charset=binary" the parameter is
            // dropped, so the type matches; "app.APK" with any type also matches by name.
            val type = mimeType.substringBefore(';').trim()
            return fileName.endsWith(".apk", ignoreCase = true) ||
                type.equals(APK_MIME, ignoreCase = true)
        }

        /** Reads and pushes back the first byte; throws [EOFException] when the stream is empty. */
        fun requireNonEmptyStream(input: InputStream, emptyMessage: String): InputStream {
            val pushback = PushbackInputStream(input)
            // Reading one byte detects an empty source before a file is created; -1 means end of
            // stream.
            val marker = pushback.read()
            if (marker == -1) throw EOFException(emptyMessage)
            // Pushing the byte back lets the caller read the full content.
            pushback.unread(marker)
            return pushback
        }

        /** The name with its MIME type's extension added when the name has no extension. */
        fun createFileName(name: String, mimeType: String): String {
            if (name.contains('.')) return name
            val extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(mimeType.substringBefore(';').trim())
            return if (extension == null) name else "$name.$extension"
        }

        /** Returns the APK MIME type for APK artifacts, otherwise the given type. */
        fun normalizeMimeType(fileName: String, mimeType: String): String =
            if (isApkArtifact(fileName, mimeType)) {
                APK_MIME
            } else {
                mimeType
            }

        fun saveToDownloads(
            context: Context,
            requestedName: String,
            mimeType: String,
            relativePath: String = Environment.DIRECTORY_DOWNLOADS,
            write: (OutputStream) -> Unit,
        ): DownloadArtifact = synchronized(mediaStoreSaveLock) {
            // The monitor serializes saves within this process; the file lock
            // serializes them across processes.
            RandomAccessFile(
                File(context.noBackupFilesDir, "mediastore-download.lock"),
                "rw",
            ).use { lockFile ->
                lockFile.channel.lock().use {
                    // The exclusive channel lock blocks until no other process holds the lock
                    // file.
                    val resolver = context.contentResolver
                    val values = ContentValues().apply {
                        put(MediaStore.Downloads.DISPLAY_NAME, requestedName)
                        put(MediaStore.Downloads.MIME_TYPE, mimeType)
                        put(
                            MediaStore.Downloads.RELATIVE_PATH,
                            relativePath,
                        )
                        // The row stays pending, which hides it from other apps until the write
                        // completes.
                        put(MediaStore.Downloads.IS_PENDING, 1)
                    }
                    val uri = resolver.insert(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        values,
                    ) ?: throw IOException(Strings.DownloadFailed)
                    // Every failure from here on must delete the inserted row, so it is covered by
                    // this try.
                    try {
                        resolver.openOutputStream(uri)?.use(write)
                            ?: throw IOException(Strings.DownloadFailed)
                        // Reusing values after clear makes the update change only the pending
                        // flag.
                        values.clear()
                        values.put(MediaStore.Downloads.IS_PENDING, 0)
                        // Exactly one updated row is expected; any other count fails the save and
                        // removes the row.
                        if (resolver.update(uri, values, null, null) != 1) {
                            throw IOException(Strings.DownloadFailed)
                        }
                        fromUri(context, uri, requestedName)
                    } catch (exception: Exception) {
                        // The partially written row is removed, and then the original exception is
                        // rethrown unchanged.
                        resolver.delete(uri, null, null)
                        throw exception
                    }
                }
            }
        }
    }
}
