/*
 * Refresh callback that starts a reload into the shared states.
 */
package com.lordavan.testhub

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class RefreshAction(
    private val entries: MutableState<List<AppEntry>>,
    private val loading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val error: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Loading is shown only when no entries are loaded yet, so a non-empty list stays visible
        // while it reloads.
        loading.value = entries.value.isEmpty()
        reload(scope, ctx, error, entries, loading)
    }
}
