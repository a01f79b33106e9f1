/*
 * Retry callback that always marks loading before it starts a reload into the shared states.
 */
package com.lordavan.testhub

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class RetryAction(
    private val loading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val error: MutableState<String?>,
    private val entries: MutableState<List<AppEntry>>,
) : () -> Unit {
    override fun invoke() {
        // Unlike RefreshAction, this sets loading whether or not entries already exist.
        loading.value = true
        reload(scope, ctx, error, entries, loading)
    }
}
