/*
 * Holds one parsed stats reading and derives two display values from its raw fields.
 */
package com.lordavan.testhub

// Snapshot of the server's system stats and process status counts.

data class ServerStats(
    val online: Int,
    val total: Int,
    val cpuPercent: Int,
    val cpus: Int,
    val memPercent: Int,
    val memUsedGb: Double,
    val memTotalGb: Double,
    val diskPercent: Int,
    val diskUsedGb: Int,
    val diskTotalGb: Int,
    val load1: Double,
    val load5: Double,
    val load15: Double,
    val uptimeSec: Long,
) {
    /**
     * False when no processes are reported, so an empty list never counts as all online.
     */
    val allOnline: Boolean get() = total > 0 && online == total
    /**
     * Divides the one-minute load by core count: load1 2.0 on 4 cpus gives 50, 6.0 gives 150 and
     * is clamped to 100, and zero cpus yields 0.
     */
    val loadPercent: Int get() = if (cpus > 0) (load1 / cpus * 100).toInt().coerceIn(0, 100) else 0
}
