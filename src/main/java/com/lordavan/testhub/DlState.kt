package com.lordavan.testhub

/** Download progress state. */
data class DlState(
    val phase: DlPhase,
    val progress: Float,
    val soFar: Long = 0,                 // bytes downloaded so far
    val total: Long = -1,                // total bytes, -1 if unknown
    val speedBps: Double = 0.0,          // download speed, bytes/sec
    val etaSec: Long = -1,               // estimated seconds remaining, -1 if unknown
)
