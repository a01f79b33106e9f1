package com.lordavan.testhub

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ServerStatsPoller(
    private val stats: MutableState<ServerStats?>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Polls every five seconds until the job is cancelled; failed fetches keep the last stats.
        while (true) {
            ServerStatsApi.fetch()?.let { stats.value = it }
            // delay suspends cancellably, so a cancelled job leaves the loop here at the latest.
            delay(5_000)
        }
    }
}
