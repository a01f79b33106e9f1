/*
 * Pause-or-dispose result that cancels the given job when the lifecycle effect pauses or is
 * disposed.
 */
package com.lordavan.testhub

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import kotlinx.coroutines.Job

internal class HubScreenStopJobResult(
    private val scope: LifecycleResumePauseEffectScope,
    private val job: Job,
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        scope.run {
            job.cancel()
        }
    }
}
