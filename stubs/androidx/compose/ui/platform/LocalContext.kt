/*
 * Stand-in for Android Compose's LocalContext, which the desktop jars lack: the Android context
 * that a host provides to the composition (the tests provide Robolectric's application).
 */
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf

val LocalContext = staticCompositionLocalOf<Context> { error("No Android context was provided") }
