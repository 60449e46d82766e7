/*
 * Helpers for playback screens: a composable that releases a player when its lifecycle stops, plus
 * search matching and position arithmetic. The composable adds a lifecycle observer inside a
 * DisposableEffect, and LifecycleObserverDisposable removes it when a key changes or the effect
 * leaves composition.
 */
package unnamed

import android.media.MediaPlayer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Locale

/**
 * Saved positions below this many milliseconds are not resumed.
 */
private const val MIN_POSITION_MS = 1_000

@Composable
fun ReleasePlayerOnStop(releaser: PlaybackReleaser?, player: MediaPlayer?, releaseOnStop: Boolean) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Any key change disposes the old observer and registers a new one, so it never acts on a
    // stale player or flag.
    DisposableEffect(lifecycle, releaser, player, releaseOnStop) {
        observePlayerLifecycle(lifecycle, releaseOnStop, player, releaser)
    }
}

private fun observePlayerLifecycle(
    lifecycle: Lifecycle,
    releaseOnStop: Boolean,
    player: MediaPlayer?,
    releaser: PlaybackReleaser?
): DisposableEffectResult {
    val observer = LifecycleEventObserver { owner, event ->
        onLifecycleEvent(releaseOnStop, player, releaser, owner, event)
    }
    lifecycle.addObserver(observer)
    return LifecycleObserverDisposable(lifecycle, observer)
}

private fun onLifecycleEvent(
    releaseOnStop: Boolean,
    player: MediaPlayer?,
    releaser: PlaybackReleaser?,
    owner: LifecycleOwner,
    event: Lifecycle.Event
) {
    // Release happens only on ON_STOP with releaseOnStop set and both player and releaser present;
    // every other event is ignored.
    if (event == Lifecycle.Event.ON_STOP && releaseOnStop && player != null && releaser != null) {
        releaser.release(player)
    }
}

/**
 * Only the query is trimmed, so a blank query matches every name.
 */
fun matches(name: String, query: String): Boolean = name.contains(query.trim(), ignoreCase = true)

// Positions under a second or at/after the end restart from zero
fun resumePosition(savedMs: Int, durationMs: Int): Int =
    savedMs.takeIf { it >= MIN_POSITION_MS && it < durationMs } ?: 0

/**
 * Truncates to whole seconds, e.g. 3_725_000 gives "1:02:05" and 59_999 gives "0:59".
 */
fun formatPosition(positionMs: Int): String {
    val seconds = positionMs / 1_000
    return if (seconds >= 3_600) "%d:%02d:%02d".format(Locale.ROOT, seconds / 3_600, seconds / 60 % 60, seconds % 60)
    else "%d:%02d".format(Locale.ROOT, seconds / 60, seconds % 60)
}
