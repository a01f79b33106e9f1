package com.lordavan.testhub

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest {
    private fun entry(installed: Long?, downloaded: Long?) =
        AppEntry("p", "P", "App", "", 10, "1.0", "", "", 0, installed, downloaded)

    private fun stats(online: Int, total: Int, cpus: Int, load1: Double) =
        ServerStats(online, total, 0, cpus, 0, 0.0, 0.0, 0, 0, 0, load1, 0.0, 0.0, 0)

    @Test
    fun statusComparesInstalledWithManifestCode() {
        assertEquals(Status.NOT_INSTALLED, entry(null, null).status)
        assertEquals(Status.UPDATE, entry(9, null).status)
        assertEquals(Status.CURRENT, entry(10, null).status)
        assertEquals(Status.CURRENT, entry(12, null).status)
    }

    @Test
    fun downloadIsReadyOnlyWhenItIsTheManifestCodeAndNewer() {
        assertTrue(entry(null, 10).downloadedReady)
        assertTrue(entry(9, 10).downloadedReady)
        assertFalse(entry(10, 10).downloadedReady)
        assertFalse(entry(null, 9).downloadedReady)
    }

    @Test
    fun allOnlineNeedsProcessesAndLoadIsClampedPerCpu() {
        assertFalse(stats(0, 0, 4, 0.0).allOnline)
        assertFalse(stats(1, 2, 4, 0.0).allOnline)
        assertTrue(stats(2, 2, 4, 0.0).allOnline)
        assertEquals(50, stats(0, 0, 4, 2.0).loadPercent)
        assertEquals(100, stats(0, 0, 4, 9.0).loadPercent)
        assertEquals(0, stats(0, 0, 0, 2.0).loadPercent)
    }

    @Test
    fun statsApiReadsServedJson() = runBlocking {
        Served.clear()
        Served.put(
            "status/api/stats",
            """{"system": {"mem_total": 2048, "mem_used": 512, "loadavg": [1.5]},
              "processes": [{"name": "a", "status": "online"}, {"name": "b", "status": "stopped"}]}""",
        )
        val s = ServerStatsApi.fetch()!!
        assertEquals(listOf(1, 2, 25, 0, 0), listOf(s.online, s.total, s.memPercent, s.cpus, s.diskTotalGb))
        assertEquals(listOf(2.0, 0.5, 1.5, 0.0), listOf(s.memTotalGb, s.memUsedGb, s.load1, s.load5))
        Served.put("status/api/stats", """{"processes": []}""")
        assertNull(ServerStatsApi.fetch())
    }
}
