/*
 * Applies a fling to the owning ScrollState through its scroller, working on offsets and
 * velocities that pack two floats into one long, x in the high 32 bits and y in the low 32.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;

// FlingDecay implementation delegating to the owning ScrollState.
// Implements FlingDecay: computeOffset, checkCancel, zeroVelocity, velocityFromOffset.
public final class ScrollStateFlingDecay implements FlingDecay {

    public final ScrollState owner;

    public ScrollStateFlingDecay(ScrollState owner) {
        this.owner = owner;
    }

    @Override
    public final Object zeroVelocity(long offset, Continuation continuation) {
        return new Velocity(0L);
    }

    @Override
    public final long computeOffset(int anchor, long offset) {
        // Only anchor 1 moves anything; it also returns 0 when the owner's offset is within 1e-6
        // of zero, or when x is zero or NaN.
        if (anchor != 1) {
            return 0L;
        }

        ScrollState owner = this.owner;
        if (!(Math.abs(owner.offsetState.value()) > 1e-6)) {
            return 0L;
        }
        int xFloatBits = (int) (offset >> 32);
        if (!(Math.abs(Float.intBitsToFloat(xFloatBits)) > 0.0f)) {
            return 0L;
        }

        PlaybackUiState playbackUiState = owner.uiState();
        float span = playbackUiState.trailing + playbackUiState.leading;
        float phase = owner.scale();
        float start = phase * owner.offsetState.value();
        // The bounds run from the scaled offset to a point span away from it toward zero, and are
        // swapped for positive offsets; for example, scale 1, offset 10 and span 4 give bounds 6
        // and 10.
        float end = start + span * (-Math.signum(owner.offsetState.value()));
        if (owner.offsetState.value() > 0.0f) {
            float tmp = start;
            start = end;
            end = tmp;
        }
        float newVelocity = RangeUtils.clamp(Float.intBitsToFloat(xFloatBits), start, end);
        // The scroller receives the negated value and its return is negated back, so x in the
        // result holds what scrollBy reported, while y is copied through unchanged.
        float offsetDecayed = -owner.scroller.scrollBy(-newVelocity);

        float yFloat = Float.intBitsToFloat((int) (offset & 0xFFFFFFFFL));
        return (long) Float.floatToRawIntBits(offsetDecayed) << 32
                | (Float.floatToRawIntBits(yFloat) & 0xFFFFFFFFL);
    }

    @Override
    public final long checkCancel(int anchor, long offset, long velocity) {
        if (anchor == 2) {
            // For anchor 2, a nonzero x velocity, NaN included, aborts with CancellationException;
            // every other case returns 0.
            int xFloatBits = (int) (velocity >> 32);
            if (Float.intBitsToFloat(xFloatBits) != 0.0f) {
                throw new CancellationException("Scroll cancelled");
            }
        }
        return 0L;
    }

    @Override
    public final Object velocityFromOffset(long offset, long velocity, Continuation continuation) {
        return new Velocity(Velocity.copy(velocity, 0.0f, 0.0f, 1));
    }
}
