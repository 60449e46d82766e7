/*
 * Packs the two raw pixel coordinates into one Offset before dispatch hands it to the owner's
 * offset target.
 */
package unnamed

import androidx.compose.ui.geometry.Offset

// Passes the given position to the owner's offset target.
internal suspend fun InlineOwner.placementCoroutine(pixelX: Float, pixelY: Float) {
    OffsetDispatch.dispatch(offsetTarget, Offset(pixelX, pixelY))
}
