/*
 * Lets a camera app write a photo to a given output Uri, then takes that access back. Call
 * grantCameraOutput on the capture intent before launching it, and revokeCameraOutput with the
 * same Uri once the result arrives. Every failure is logged through Logger2 and swallowed, so
 * neither method throws to the caller.
 */
package unnamed

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore

// 相机拍照输出 URI 授权助手：为能处理该 Intent 的相机 App 授予输出 URI 的临时读写权限
object CameraCaptureHelper {
    private const val TAG = "CameraCapture"
    /**
     * Grant and revoke use the same flag set, so revoking removes exactly what was granted.
     */
    const val OUTPUT_GRANT_FLAGS = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION

    fun grantCameraOutput(context: Context, intent: Intent, output: Uri) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output)
        // Putting the Uri in ClipData lets the intent's grant flags apply to it, alongside the
        // EXTRA_OUTPUT extra.
        intent.clipData = ClipData.newRawUri("", output)
        intent.addFlags(OUTPUT_GRANT_FLAGS)
        val packages = try {
            // Only activities that accept implicit launches are returned. A failed query leaves an
            // empty list, so no explicit grants are made.
            context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        } catch (e: Exception) {
            Logger2.w(TAG, "query camera activities failed: ${e.message}"); emptyList()
        }
        for (info in packages) {
            // Entries without activityInfo are skipped. Each remaining package is granted access
            // on its own, and a failure for one does not stop the rest.
            val pkg = info.activityInfo?.packageName ?: continue
            try { context.grantUriPermission(pkg, output, OUTPUT_GRANT_FLAGS) } catch (e: Exception) { Logger2.w(TAG, "grantUriPermission $pkg failed: ${e.message}") }
        }
    }

    fun revokeCameraOutput(context: Context, output: Uri?) {
        // A null Uri means there is nothing to revoke, so the method returns.
        if (output == null) return
        try { context.revokeUriPermission(output, OUTPUT_GRANT_FLAGS) } catch (e: Exception) { Logger2.w(TAG, "revokeUriPermission failed: ${e.message}") }
    }
}
