/*
 * Lazy-list item that shows the current error with a retry button. Its RetryAction shares the
 * loading, error and entries states, so a retry updates these same states.
 */
package com.lordavan.testhub

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ErrorItemContent(
    private val error: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val entries: MutableState<List<AppEntry>>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // This assumes error.value is non-null whenever this item is composed, because the !!
        // throws on null.
        ErrorBlock(message = error.value!!,
            onRetry =
                RetryAction(
                    loading = loading,
                    scope = scope,
                    ctx = ctx,
                    error = error,
                    entries = entries,
                ))
    }
}
