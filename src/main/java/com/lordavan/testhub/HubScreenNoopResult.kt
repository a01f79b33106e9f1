/*
 * Pause-or-dispose result for a resume/pause lifecycle effect that does nothing when the effect
 * pauses or leaves composition.
 */
package com.lordavan.testhub

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

internal class HubScreenNoopResult(
    private val scope: LifecycleResumePauseEffectScope,
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        scope.run {
        }
    }
}
