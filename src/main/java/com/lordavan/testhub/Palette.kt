package com.lordavan.testhub

import androidx.compose.ui.graphics.Color

// Visual system — neutral surface and text tones for the light UI.
object Palette {
    /**
     * All tones are fully opaque; textFaint is lighter than textMuted.
     */
    val canvas = Color(0xFFF2F6F5)
    val surface = Color.White
    val textMuted = Color(0xFF5C6B69)
    val textFaint = Color(0xFF93A19F)
    val hairline = Color(0xFFE1EAE8)
}
