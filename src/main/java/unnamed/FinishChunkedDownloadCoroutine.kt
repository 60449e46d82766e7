/*
 * Finishes a chunked download by flushing and closing the task's stream, building a file name from
 * the task's name and MIME type, and handing the temp file to the bridge's save step. That save
 * step gets a completion callback that marks the download finished as successful through the
 * companion's helper. Any exception on the way instead marks the download unsuccessful and shows
 * an error toast on the main dispatcher.
 */
package unnamed

import com.brimevo.util.DownloadArtifact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 分块下载相关协程扩展
 * 处理分块下载的完成
 */
class FinishChunkedDownloadCoroutine {
    companion object {
        /**
         * 分块下载文件保存完成后的回调入口
         * @param downloadId 下载ID
         */
        fun finishDownload(bridge: DownloadBridge, downloadId: String) {
            markDownloadFinished(bridge, downloadId)
        }

        /** 标记下载完成 */
        private fun markDownloadFinished(bridge: DownloadBridge, downloadId: String) {
            DownloadBridge.setDownloadFinished(bridge, downloadId, true)
        }
    }

    /**
     * 完成分块下载（协程版本）
     * 处理分块下载完成后保存文件的逻辑
     */
    suspend fun finishChunkedDownload(bridge: DownloadBridge, downloadId: String) {
        try {
            val task = DownloadBridge.getDownloadTasks(bridge)[downloadId]
            // An unknown ID is only logged and the function returns, so nothing is marked finished
            // and no toast appears.
            if (task == null) {
                Logger2.debug("DownloadBridge", "Download task not found: $downloadId")
                return
            }

            // 关闭流
            task.stream.use { it.flush() }

            Logger2.info("DownloadBridge", "Chunked download complete, saving file: ${task.name}")

            val filename = DownloadArtifact.createFileName(task.name, task.mimeType)

            DownloadBridge.saveDownloadedFile(
                bridge = bridge,
                tempFile = task.file,
                name = task.name,
                filename = filename,
                notificationId = task.notificationId,
                handoff = task.handoff,
                completionCallback = { finishDownload(bridge, downloadId) }
            )

        } catch (e: Exception) {
            Logger2.error("DownloadBridge", "Failed to finish chunked download", e)
            // Marking the download unsuccessful happens before the toast, so the bridge's state is
            // updated even if showing the toast fails.
            DownloadBridge.setDownloadFinished(bridge, downloadId, false)
            // The toast is shown on the main dispatcher because this suspend function may run on
            // another thread.
            withContext(Dispatchers.Main) {
                FinishChunkedDownloadErrorToast.show(bridge, e)
            }
        }
    }
}
