/*
 * Stand-in for Godot's host activity (see Godot): it keeps the state and intent it was started with.
 */
package org.godotengine.godot

import android.app.Activity
import android.content.Intent
import android.os.Bundle

open class GodotActivity : Activity() {
    var savedState: Bundle? = null

    companion object {
        @JvmStatic
        fun k(activity: GodotActivity, savedState: Bundle?, intent: Intent?) {
            activity.savedState = savedState
            if (intent != null) activity.intent = intent
        }
    }
}
