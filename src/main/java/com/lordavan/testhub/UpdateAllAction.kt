/*
 * Update-all callback that starts a download or install for every entry whose status is UPDATE.
 */
package com.lordavan.testhub

import android.content.Context
import androidx.compose.runtime.MutableState

internal class UpdateAllAction(
    private val entries: MutableState<List<AppEntry>>,
    private val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        // This filters entries.value as it is at call time; if no entries match, nothing happens.
        entries.value.filter { it.status == Status.UPDATE }.forEach { e ->
            Downloads.startOrInstall(
                context = ctx, pkg = e.pkg, url = e.apkUrl,
                label = e.name, manifestVersionCode = e.versionCode,
            )
        }
    }
}
