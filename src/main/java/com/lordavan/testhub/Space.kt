/*
 * Fixed dp spacing steps, growing from 4 to 28.
 */
package com.lordavan.testhub

import androidx.compose.ui.unit.dp

// Spacing tokens.
object Space {
    val xs = 4.dp
    val sm = 8.dp
    val md = 12.dp
    val lg = 16.dp
    val xl = 20.dp
    val xxl = 28.dp
}
