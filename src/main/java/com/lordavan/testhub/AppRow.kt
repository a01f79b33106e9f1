package com.lordavan.testhub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** One app of the catalog: what it is, its status, and its download or install action. */
@Composable
fun AppRow(entry: AppEntry) {
    val ctx = LocalContext.current
    val dl = Downloads.states[entry.pkg]
    val (status, statusColor) = when (entry.status) {
        Status.UPDATE -> "Update available" to Brand.ochreDeep
        Status.NOT_INSTALLED -> "Not installed" to Palette.textMuted
        Status.CURRENT -> "Up to date" to Brand.teal
    }
    SoftCard {
        Column(Modifier.padding(Space.lg), verticalArrangement = Arrangement.spacedBy(Space.xs)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(entry.icon, fontSize = 28.sp)
                Column(Modifier.weight(1f).padding(horizontal = Space.md)) {
                    Text(entry.name, color = Brand.ink, fontWeight = FontWeight.SemiBold)
                    Text(
                        "${entry.category} · ${entry.versionName} · ${readableSize(entry.sizeBytes)}",
                        color = Palette.textMuted,
                        fontSize = 12.sp,
                    )
                }
                Text(status, color = statusColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            if (entry.releaseNotes.isNotEmpty()) Text(entry.releaseNotes, color = Palette.textFaint, fontSize = 13.sp)
            if (dl?.phase == DlPhase.DOWNLOADING) {
                LinearProgressIndicator(progress = { dl.progress }, Modifier.fillMaxWidth())
                Text(
                    "${(dl.progress * 100).toInt()}% · ${readableSize(dl.soFar)} of ${readableSize(dl.total)} · " +
                        "${readableSize(dl.speedBps.toLong())}/s · ${if (dl.etaSec < 0) "?" else dl.etaSec}s left",
                    color = Palette.textMuted,
                    fontSize = 12.sp,
                )
                return@Column
            }
            if (dl?.phase == DlPhase.INSTALLING) Text("Installing…", color = Brand.teal)
            if (dl?.phase == DlPhase.FAILED) Text("Download failed", color = Brand.ochreDeep)
            if (entry.status != Status.CURRENT) {
                Button(onClick = {
                    Downloads.startOrInstall(ctx, entry.pkg, entry.apkUrl, entry.name, entry.versionCode)
                }) {
                    Text(if (entry.status == Status.UPDATE && !entry.downloadedReady) "Update" else "Install")
                }
            }
        }
    }
}

/** Bytes as B, KB or MB; a negative count is unknown. */
internal fun readableSize(bytes: Long): String = when {
    bytes < 0 -> "?"
    bytes < 1024 -> "$bytes B"
    bytes < 1024 * 1024 -> "%.1f KB".format(bytes / 1024.0)
    else -> "%.1f MB".format(bytes / (1024.0 * 1024))
}
