/*
 * Supplies the app's shared look: a header gradient brush, a Material 3 light theme built from
 * Brand and Palette colors, and a rounded card container. Wrapping content in TestHubTheme gives
 * it those primary, secondary, background and surface colors.
 */
package com.lordavan.testhub

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

// ── Header gradient: deep teal → teal → ochre ──
val headerGradient: Brush
    get() = Brush.linearGradient(
        colorStops = arrayOf(
            0f to Brand.tealDeep,
            0.62f to Brand.teal,
            1f to Brand.ochre,
        )
    )

@Composable
fun TestHubTheme(content: @Composable () -> Unit) {
    // Only four color roles are set, so every other role keeps the lightColorScheme default.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = Brand.teal,
            secondary = Brand.ochre,
            background = Palette.canvas,
            surface = Palette.surface,
        ),
        content = content,
    )
}

/** A subtle hairline card with a soft shadow. */
@Composable
fun SoftCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Order matters: the shadow comes before the clip so it is not cut off, and the clip comes
    // before the background so the fill follows the 18dp corners.
    Box(
        modifier
            .fillMaxWidth()
            .shadow(6.dp, RoundedCornerShape(18.dp), spotColor = Brand.ink.copy(alpha = 0.10f))
            .clip(RoundedCornerShape(18.dp))
            .background(Palette.surface)
            .border(1.dp, Palette.hairline, RoundedCornerShape(18.dp)),
    ) { content() }
}
