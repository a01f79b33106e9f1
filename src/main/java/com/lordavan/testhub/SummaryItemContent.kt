/*
 * Summary item that shows update and total counts, with an update-all button backed by
 * UpdateAllAction over the shared entries.
 */
package com.lordavan.testhub

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SummaryItemContent(
    private val updates: Int,
    private val entries: MutableState<List<AppEntry>>,
    private val ctx: Context,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The total follows the shared entries state, while updates is fixed when this item is
        // built.
        SummaryBanner(updates = updates, total = entries.value.size,
            onUpdateAll =
                UpdateAllAction(
                    entries = entries,
                    ctx = ctx,
                ))
    }
}
