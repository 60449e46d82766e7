/*
 * Stand-in for Android Compose's androidx.compose.ui.platform.LocalLifecycleOwner, which the
 * desktop jars keep in androidx.lifecycle.compose: the same composition local under the old name.
 */
package androidx.compose.ui.platform

val LocalLifecycleOwner get() = androidx.lifecycle.compose.LocalLifecycleOwner
