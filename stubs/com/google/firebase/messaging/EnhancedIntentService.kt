/*
 * Stand-in for Firebase messaging's intent service (an AAR; its message service is not rebuilt):
 * an intent handed to the service is handled, and then its task completes.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.android.gms.tasks.TaskCompletionSource

abstract class EnhancedIntentService : Service() {
    abstract fun handleIntent(intent: Intent)

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        @JvmStatic
        fun a(service: EnhancedIntentService, intent: Intent, task: TaskCompletionSource<Void>) {
            try {
                service.handleIntent(intent)
            } finally {
                task.setResult(null)
            }
        }
    }
}
