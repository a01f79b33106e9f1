package com.lordavan.testhub

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun HubScreen() {
    val entries = remember { mutableStateOf(emptyList<AppEntry>()) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val stats = remember { mutableStateOf<ServerStats?>(null) }
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    val updates = entries.value.count { it.status == Status.UPDATE }
    // Coming back from the installer resumes the screen, so statuses are read again.
    LifecycleResumeEffect(Unit) {
        reload(scope, ctx, error, entries, loading)
        HubScreenNoopResult(this)
    }
    LifecycleResumeEffect(Unit) {
        val job = scope.launch(block = ServerStatsPoller(stats))
        HubScreenStopJobResult(this, job)
    }
    LazyColumn(
        Modifier.fillMaxSize().background(Palette.canvas).systemBarsPadding(),
        contentPadding = PaddingValues(Space.lg),
        verticalArrangement = Arrangement.spacedBy(Space.md),
        content = HubScreenListContent(entries, loading, scope, ctx, error, stats, updates),
    )
}

/** Loads the catalog in scope; a failure keeps the shown entries and sets error to its message. */
fun reload(
    scope: CoroutineScope,
    ctx: Context,
    error: MutableState<String?>,
    entries: MutableState<List<AppEntry>>,
    loading: MutableState<Boolean>,
) {
    scope.launch {
        try {
            entries.value = Catalog.load(ctx)
            error.value = null
        } catch (e: Exception) {
            error.value = e.message ?: e.toString()
        } finally {
            loading.value = false
        }
    }
}
