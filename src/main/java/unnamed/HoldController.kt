/*
 * Tracks whether a hold is active, which happens only while the controller is enabled, the host is
 * paused and playback is running. Host pauses and playback changes recompute it, while resuming
 * the host clears it directly.
 */
package unnamed

class HoldController {

    enum class HoldAction {
        NONE,
        ARM,
        RELEASE
    }

    private var enabled = false
    private var holding = false
    var isPlaying = false
        private set
    var isHostPaused = false
        private set

    val isEnabled get() = enabled

    val isHolding get() = holding

    /**
     * Changes the flag without recomputing the hold, so the next host pause or playback change
     * applies it.
     */
    fun setPlaying(playing: Boolean) {
        isPlaying = playing
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun onHostPaused(): Boolean {
        isHostPaused = true
        updateHoldState()
        return holding
    }

    fun onHostResumed() {
        isHostPaused = false
        // Clears the hold without going through updateHoldState, so no RELEASE is reported.
        holding = false
    }

    fun onPlayingChanged(playing: Boolean): HoldAction {
        isPlaying = playing
        return updateHoldState()
    }

    // Recomputes the hold state and reports the transition, or NONE if it did not change.
    private fun updateHoldState(): HoldAction {
        // For example, when the controller is enabled, the host is paused and playback starts,
        // holding goes from false to true and ARM is returned.
        val shouldHold = enabled && isHostPaused && isPlaying
        if (shouldHold == holding) return HoldAction.NONE
        holding = shouldHold
        return if (shouldHold) HoldAction.ARM else HoldAction.RELEASE
    }
}
