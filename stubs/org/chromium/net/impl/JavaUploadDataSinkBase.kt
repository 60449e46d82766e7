/*
 * Stand-in for Cronet's upload data sink (see CronetUrlRequestContext): a step of the upload runs,
 * and a step that throws is kept as the sink's failure with the name of the step.
 */
package org.chromium.net.impl

open class JavaUploadDataSinkBase {
    var failure: Pair<String, Exception>? = null

    companion object {
        @JvmStatic
        fun d(sink: JavaUploadDataSinkBase, step: String, runnable: JavaUrlRequestUtils.CheckedRunnable) {
            try {
                runnable.run()
            } catch (e: Exception) {
                sink.failure = step to e
            }
        }
    }
}
