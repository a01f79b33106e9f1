/*
 * Lazy-list item body that passes the AppEntry at the supplied index to AppRow.
 */
package com.lordavan.testhub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class AppRowItemContent(
    private val items: List<AppEntry>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within the bounds of items.
        AppRow(items[index])
    }
}
