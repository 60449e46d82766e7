/*
 * Helps the activity that shows the web view: the page's title and icon become the app's entry in
 * the recent-tasks list.
 */
package com.brimevo.core.webview

import android.app.Activity
import android.app.ActivityManager
import android.graphics.Bitmap

class WebViewHelper(val activity: Activity) {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun applyIcon(helper: WebViewHelper, label: String?, icon: Bitmap?) =
            helper.activity.setTaskDescription(ActivityManager.TaskDescription(label, icon))
    }
}
