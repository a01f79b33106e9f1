/*
 * Lazy-list header item whose refresh callback is a RefreshAction over the shared entries, loading
 * and error states.
 */
package com.lordavan.testhub

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class HeaderItemContent(
    private val entries: MutableState<List<AppEntry>>,
    private val loading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val error: MutableState<String?>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // A new RefreshAction is built on each composition. Each one holds the same state objects,
        // so they all act on the same values.
        Header(onRefresh =
            RefreshAction(
                entries = entries,
                loading = loading,
                scope = scope,
                ctx = ctx,
                error = error,
            ),
        )
    }
}
