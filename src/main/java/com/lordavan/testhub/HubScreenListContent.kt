package com.lordavan.testhub

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Body of the hub screen's lazy list: header and server stats, then either a
// loading card, an error card (both only while no entries are loaded), or the
// updates summary followed by one card per app.
internal class HubScreenListContent(
    private val entriesState: MutableState<List<AppEntry>>,
    private val loadingState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val errorState: MutableState<String?>,
    private val statsState: MutableState<ServerStats?>,
    private val updates: Int,
) : LazyListScope.() -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            HeaderItemContent(entriesState, loadingState, scope, ctx, errorState).invoke(this)
        }
        lazyColumn.item {
            StatsItemContent(statsState).invoke(this)
        }
        // Loading wins over error, and both apply only while the list is empty, so a refresh over
        // loaded entries keeps showing the list.
        if (loadingState.value && entriesState.value.isEmpty()) {
            lazyColumn.item { HubLoadingCard() }
        } else if (errorState.value != null && entriesState.value.isEmpty()) {
            lazyColumn.item {
                ErrorItemContent(errorState, loadingState, scope, ctx, entriesState).invoke(this)
            }
        } else {
            lazyColumn.item {
                SummaryItemContent(updates, entriesState, ctx).invoke(this)
            }
            val list = entriesState.value
            // Keys must be unique in a lazy list, so two entries with the same packageName throw
            // at composition.
            lazyColumn.items(
                list.size,
                key = ItemKeyMapper(PackageNameSelector, list),
                contentType = ItemContentTypeMapper(NullContentType, list),
            ) { index ->
                AppRowItemContent(list).invoke(this, index)
            }
        }
    }
}
