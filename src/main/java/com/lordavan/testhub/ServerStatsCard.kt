package com.lordavan.testhub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/** The lab server's live figures; null stats means none have arrived yet. */
@Composable
fun ServerStatsCard(stats: ServerStats?) {
    SoftCard {
        Column(Modifier.padding(Space.lg), verticalArrangement = Arrangement.spacedBy(Space.xs)) {
            Text("Lab server", color = Brand.ink, fontWeight = FontWeight.SemiBold)
            if (stats == null) {
                Text("No server stats yet", color = Palette.textMuted)
                return@Column
            }
            Text(
                "${stats.online} of ${stats.total} processes online",
                color = if (stats.allOnline) Brand.teal else Brand.ochreDeep,
                fontWeight = FontWeight.Bold,
            )
            Text("CPU ${stats.cpuPercent}% of ${stats.cpus} cpus", color = Palette.textMuted)
            Text("Memory ${stats.memPercent}%% · %.1f of %.1f GB".format(stats.memUsedGb, stats.memTotalGb), color = Palette.textMuted)
            Text("Disk ${stats.diskPercent}% · ${stats.diskUsedGb} of ${stats.diskTotalGb} GB", color = Palette.textMuted)
            Text(
                "Load %.2f / %.2f / %.2f (${stats.loadPercent}%%)".format(stats.load1, stats.load5, stats.load15),
                color = Palette.textMuted,
            )
            val min = stats.uptimeSec / 60
            Text("Up ${min / 1440}d ${min / 60 % 24}h ${min % 60}m", color = Palette.textMuted)
        }
    }
}
