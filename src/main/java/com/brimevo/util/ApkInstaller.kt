/*
 * Saves downloaded APKs into MediaStore Downloads, under the download folder's relative path, so
 * the package installer can open them from there.
 */
package com.brimevo.util

import android.content.Context
import unnamed.Strings

object ApkInstaller {
    fun canHandle(mimeType: String, fileName: String): Boolean =
        DownloadArtifact.isApkArtifact(fileName, mimeType)

    fun pickerResult(
        context: Context,
        bytes: ByteArray,
        fileName: String,
        mimeType: String,
        relativePath: String,
    ): MediaSaver.SaveResult = try {
        val saved = DownloadArtifact.saveToDownloads(
            context,
            fileName,
            DownloadArtifact.normalizeMimeType(fileName, mimeType),
            relativePath,
        ) { it.write(bytes) }
        MediaSaver.SaveResult.Success(saved.uri!!)
    } catch (e: Exception) {
        MediaSaver.SaveResult.Failure(e.message ?: Strings.saveFailedText())
    }
}
