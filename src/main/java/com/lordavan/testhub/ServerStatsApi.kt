/*
 * Downloads the stats JSON through UpdateChecker.fetch on the IO dispatcher, counts the online
 * processes and maps the system object into a ServerStats. Absent numeric fields fall back to zero
 * instead of failing.
 */
package com.lordavan.testhub

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Fetches server stats from the status endpoint; null on any failure.
object ServerStatsApi {
    private const val URL = "https://tools.example-lab.example/status/api/stats"

    suspend fun fetch(): ServerStats? = withContext(Dispatchers.IO) {
        try {
            // Throws if the body is not a JSON object, and the catch below turns that into null.
            val root = JSONObject(UpdateChecker.fetch(URL))
            // Unlike the opt reads below, getJSONObject throws when the system object is missing,
            // so the whole fetch fails.
            val sys = root.getJSONObject("system")
            val procs = root.optJSONArray("processes")
            // A missing processes array gives total 0, which keeps allOnline false.
            val total = procs?.length() ?: 0
            var online = 0
            if (procs != null) {
                for (i in 0 until procs.length()) {
                    // Only an exact "online" status counts; a missing status reads as an empty
                    // string.
                    if (procs.getJSONObject(i).optString("status") == "online") online++
                }
            }
            val memTotal = sys.optDouble("mem_total", 0.0)
            val memUsed = sys.optDouble("mem_used", 0.0)
            val load = sys.optJSONArray("loadavg")
            // With mem_used 3072 and mem_total 8192, memPercent truncates to 37 and memUsedGb is
            // 3.0. The load averages come from positions 0 to 2 of loadavg and are 0.0 when it is
            // absent.
            ServerStats(
                online = online,
                total = total,
                cpuPercent = sys.optDouble("cpu_percent", 0.0).toInt(),
                cpus = sys.optInt("cpus", 0),
                memPercent = if (memTotal > 0) (memUsed / memTotal * 100).toInt() else 0,
                memUsedGb = memUsed / 1024.0,
                memTotalGb = memTotal / 1024.0,
                diskPercent = sys.optInt("disk_percent", 0),
                diskUsedGb = sys.optInt("disk_used_gb", 0),
                diskTotalGb = sys.optInt("disk_total_gb", 0),
                load1 = load?.optDouble(0, 0.0) ?: 0.0,
                load5 = load?.optDouble(1, 0.0) ?: 0.0,
                load15 = load?.optDouble(2, 0.0) ?: 0.0,
                uptimeSec = sys.optDouble("uptime", 0.0).toLong(),
            )
        } catch (e: Exception) {
            null
        }
    }
}
