/*
 * Holds the app's display name and its fixed brand colors, each as an opaque ARGB value in base,
 * deep and soft shades.
 */
package com.lordavan.testhub

import androidx.compose.ui.graphics.Color

/**
 * Brand palette.
 */
object Brand {
    const val name = "Test Hub"
    val teal = Color(0xFF0E9488)
    val tealDeep = Color(0xFF0B5E57)
    val tealSoft = Color(0xFFDFF1EE)
    val ink = Color(0xFF0A2A28)
    val ochre = Color(0xFFE08A2B)
    val ochreDeep = Color(0xFFC8761C)
    val ochreSoft = Color(0xFFFBEBD6)
}
