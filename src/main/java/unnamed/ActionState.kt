/*
 * Holds a nullable LeadingAction and a nullable refresh callback, each behind mutableStateOf, so
 * Compose readers recompose when either one is replaced.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf

/**
 * 保存前置操作和刷新操作，二者都是可观察的 Compose 状态。
 */
class ActionState {
    private val leadingActionState = mutableStateOf<LeadingAction?>(null)
    
    private val refreshActionState = mutableStateOf<(() -> Unit)?>(null)
    
    var leadingAction: LeadingAction?
        get() = leadingActionState.value
        set(value) { leadingActionState.value = value }

    var refreshAction: (() -> Unit)?
        get() = refreshActionState.value
        set(value) { refreshActionState.value = value }
}
