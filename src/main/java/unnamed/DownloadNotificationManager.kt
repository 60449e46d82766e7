/*
 * The download notifications. Each save reserves an id with a progress notification, and its
 * outcome replaces that notification under the same id. A completed download opens its file when
 * tapped, and a completed APK goes to the installer when its handoff allows it.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brimevo.util.ApkInstallHandoff
import com.brimevo.util.DownloadArtifact
import java.util.concurrent.atomic.AtomicInteger

class DownloadNotificationManager(private val context: Context) {
    private val manager = context.getSystemService(NotificationManager::class.java)!!
    /**
     * The first id handed out is 1001, and each manager counts on its own.
     */
    private val ids = AtomicInteger(1000)

    init {
        // Creating a channel that already exists leaves it unchanged, so each new manager can
        // repeat this.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL, Strings.downloadingText(), NotificationManager.IMPORTANCE_LOW),
        )
    }

    fun nextId(filename: String): Int = ids.incrementAndGet().also {
        // An indeterminate, ongoing progress notification holds the id until an outcome replaces
        // it. The outcome builders set neither progress nor ongoing, so the replacement also ends
        // the ongoing state.
        show(it, builder(filename, Strings.downloadingText(), android.R.drawable.stat_sys_download)
            .setProgress(0, 0, true).setOngoing(true))
    }

    fun showComplete(
        filename: String,
        filePath: String,
        mimeType: String,
        notificationId: Int,
        fileUri: String?,
        handoff: ApkInstallHandoff?,
    ) {
        // Without a file URI, the notification has no tap action and no installer handoff happens.
        // An APK with a handoff goes to the installer when its completion is shown.
        val open = fileUri?.let { openIntent(Uri.parse(it), mimeType) }
        if (open != null && DownloadArtifact.isApkArtifact(filename, mimeType)) handoff?.handOffToInstaller(open)
        show(notificationId, builder(filename, filePath, android.R.drawable.stat_sys_download_done)
            .apply { open?.let { setContentIntent(pending(notificationId, it)) } })
    }

    fun showFileSaved(filename: String, uri: Uri, mimeType: String, isImage: Boolean, notificationId: Int) {
        // The "%s" of the saved format is filled with the image or the file wording.
        val text = Strings.savedFormat().replace("%s", if (isImage) Strings.imageSavedText() else Strings.fileSavedText())
        show(notificationId, builder(filename, text, android.R.drawable.stat_sys_download_done)
            .setContentIntent(pending(notificationId, openIntent(uri, mimeType))))
    }

    fun showError(filename: String, message: String, notificationId: Int) {
        // The error message fills the "%s" of the error format.
        show(notificationId, builder(filename, Strings.errorFormat().replace("%s", message), android.R.drawable.stat_notify_error))
    }

    fun cancel(notificationId: Int) = manager.cancel(notificationId)

    private fun builder(title: String, text: String, icon: Int) =
        Notification.Builder(context, CHANNEL).setSmallIcon(icon).setContentTitle(title).setContentText(text)

    private fun show(notificationId: Int, builder: Notification.Builder) = manager.notify(notificationId, builder.build())

    private fun openIntent(uri: Uri, mimeType: String) =
        Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /**
     * The notification id doubles as the request code, so pending intents of different downloads
     * stay separate instead of reusing one another.
     */
    private fun pending(notificationId: Int, intent: Intent) =
        PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE)

    companion object {
        private const val CHANNEL = "downloads"
    }
}
