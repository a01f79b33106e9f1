package com.lordavan.testhub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Brand header on the gradient, with the refresh control. */
@Composable
fun Header(onRefresh: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(headerGradient).padding(Space.xl),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(Brand.name, Modifier.weight(1f), color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        OutlinedButton(onClick = onRefresh) { Text("Refresh", color = Color.White) }
    }
}

@Composable
fun HubLoadingCard() {
    SoftCard {
        Row(Modifier.padding(Space.lg), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
            Text("Loading apps…", Modifier.padding(start = Space.md), color = Palette.textMuted)
        }
    }
}

@Composable
fun ErrorBlock(message: String, onRetry: () -> Unit) {
    SoftCard {
        Column(Modifier.padding(Space.lg), verticalArrangement = Arrangement.spacedBy(Space.sm)) {
            Text("Couldn't load the apps", color = Brand.ochreDeep, fontWeight = FontWeight.Bold)
            Text(message, color = Palette.textMuted, fontSize = 13.sp)
            Button(onClick = onRetry) { Text("Retry") }
        }
    }
}

@Composable
fun SummaryBanner(updates: Int, total: Int, onUpdateAll: () -> Unit) {
    SoftCard {
        Row(Modifier.padding(Space.lg), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "$updates update${if (updates == 1) "" else "s"} of $total apps",
                Modifier.weight(1f),
                color = Brand.ink,
                fontWeight = FontWeight.SemiBold,
            )
            if (updates > 0) Button(onClick = onUpdateAll) { Text("Update all") }
        }
    }
}
