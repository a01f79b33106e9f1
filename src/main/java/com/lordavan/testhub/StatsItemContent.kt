/*
 * Lazy-list item that renders the shared server stats state, so it recomposes when that state
 * changes.
 */
package com.lordavan.testhub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class StatsItemContent(
    private val stats: MutableState<ServerStats?>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The value is passed through even when it is null.
        ServerStatsCard(stats.value)
    }
}
