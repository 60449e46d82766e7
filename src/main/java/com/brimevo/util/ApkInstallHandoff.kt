/*
 * Gates APK installer launches on a recent user interaction with the same activity. Callers record
 * a timestamp per activity with recordInteraction, then call createIfRecentlyInteracted when a
 * download finishes and handOffToInstaller on the result. The companion map is shared between the
 * two companion methods, and both synchronize on the companion object. A handoff built without an
 * accepted activity holds null, so handOffToInstaller does nothing.
 */
package com.brimevo.util

import android.app.Activity
import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.SystemClock
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import unnamed.LifecycleOwner
import unnamed.LifecycleState
import unnamed.Logger2

/**
 * Opens the system package installer only for a fresh user-initiated download.
 *
 * A recorded interaction is consumed by the first handoff created for its activity,
 * and the activity must still be focused, resumed and not behind the keyguard when
 * the installer is launched.
 */
class ApkInstallHandoff private constructor(
    activity: Activity?,
) {
    /**
     * Weak so a pending handoff does not keep a closed activity alive; a null referent turns every
     * handoff call into a no-op.
     */
    private val owner = WeakReference(activity)

    fun handOffToInstaller(intent: Intent) {
        val activity = owner.get() ?: return
        if (activity.isFinishing || activity.isDestroyed || !activity.hasWindowFocus()) return
        // An activity that is not a LifecycleOwner yields a null state, which is not RESUMED, so
        // it is rejected here.
        if ((activity as? LifecycleOwner)?.lifecycle?.currentState != LifecycleState.RESUMED) {
            return
        }
        val keyguard = activity.getSystemService(KeyguardManager::class.java)
        if (keyguard?.isKeyguardLocked == true) return

        try {
            // Launches a copy of the intent; setFlags replaces any flags the caller set with only
            // the read-URI grant.
            activity.startActivity(
                Intent(intent).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
            )
        } catch (exception: ActivityNotFoundException) {
            Logger2.warn("ApkDownloadHandoff", "No APK installer available", exception)
        } catch (exception: SecurityException) {
            Logger2.warn("ApkDownloadHandoff", "Installer launch denied", exception)
        }
    }

    companion object {
        private const val USER_INTERACTION_WINDOW_MS = 10_000L
        private val lastInteraction = WeakHashMap<Activity, Long>()

        @Synchronized
        fun createIfRecentlyInteracted(context: Context, enabled: Boolean): ApkInstallHandoff? {
            if (!enabled) return null
            var current = context
            // Unwraps wrapper layers down to the Activity, e.g. a theme wrapper around an
            // activity; stops early if a baseContext is null.
            while (current is ContextWrapper && current !is Activity) {
                current = current.baseContext ?: break
            }
            val activity = current as? Activity
            // remove consumes the record even when it is stale. Recorded at 1000 ms: at 11000 the
            // difference is exactly 10000 and is accepted; at 11001 it is rejected.
            val acceptedActivity = activity
                ?.let(lastInteraction::remove)
                ?.takeIf { SystemClock.elapsedRealtime() - it <= USER_INTERACTION_WINDOW_MS }
                ?.let { activity }
            // Returns null only when disabled; otherwise the handoff may hold a null activity and
            // stay inert.
            return ApkInstallHandoff(acceptedActivity)
        }

        @Synchronized
        fun recordInteraction(activity: Activity) {
            lastInteraction[activity] = SystemClock.elapsedRealtime()
        }
    }
}
