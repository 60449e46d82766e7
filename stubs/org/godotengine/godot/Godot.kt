/*
 * Stand-in for the Godot engine (an engine is not rebuilt here): it renders nothing; the view that
 * would show the game is handed to the app's holder.
 */
package org.godotengine.godot

import android.view.View
import unnamed.GodotViewHolder

class Godot {
    companion object {
        @JvmStatic
        fun o(godot: Godot, holder: GodotViewHolder, view: View) {
            holder.view = view
        }
    }
}
