package com.lordavan.testhub

import android.content.pm.PackageInfo
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.test.StandardTestDispatcher
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class HubScreenTest {
    // Coroutines resume on the main thread, as on the device.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val rule = createEmptyComposeRule(StandardTestDispatcher())
    private val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val apks = File(ctx.filesDir, "apks")

    @Before
    fun setUp() {
        Served.clear()
        Downloads.states.clear()
        // FileProvider keeps the first test's files dir.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** A manifest entry whose APK is served at /<pkg>.apk. */
    private fun app(pkg: String, code: Int, name: String) =
        """"$pkg": {"name": "$name", "versionCode": $code, "apkUrl": "https://tools.manifest-host.example/$pkg.apk"}"""

    private fun manifest(vararg apps: String) = Served.put("mobile-apps/manifest.json", apps.joinToString(",", "{", "}"))

    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    private fun waitText(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun installed(pkg: String, code: Long) =
        shadowOf(ctx.packageManager).installPackage(PackageInfo().apply { packageName = pkg; longVersionCode = code })

    private fun waitInstaller() = rule.waitUntil(10_000) {
        rule.waitForIdle()
        shadowOf(ctx).peekNextStartedActivity() != null
    }

    @Test
    fun headerWithRefresh() {
        launch()
        rule.onNodeWithText(Brand.name).assertExists()
        rule.onNodeWithText("Refresh").assertHasClickAction()
    }

    @Test
    fun rowsInStatusOrderWithoutSkippedKeys() {
        installed("t.old", 1)
        installed("t.same", 5)
        manifest(app("t.same", 5, "Aaa"), app("t.new", 2, "Bbb"), app("t.old", 2, "Ccc"),
            app("_t.meta", 1, "Meta"), """"t.nocode": {"name": "NoCode"}""")
        launch()
        waitText("Aaa")
        val y = listOf("Ccc", "Bbb", "Aaa").map { rule.onNodeWithText(it).fetchSemanticsNode().positionInRoot.y }
        assertEquals(y.sorted(), y)
        listOf("Update available", "Not installed", "Up to date").forEach { rule.onNodeWithText(it).assertExists() }
        listOf("Meta", "NoCode").forEach { rule.onNodeWithText(it).assertDoesNotExist() }
    }

    @Test
    fun errorCardThenRetry() {
        launch()
        waitText("HTTP 404")
        manifest(app("t.new", 2, "Bbb"))
        rule.onNodeWithText("Retry").performClick()
        waitText("Bbb")
    }

    @Test
    fun refreshKeepsRowsThenShowsChange() {
        manifest(app("t.new", 2, "Bbb"))
        launch()
        waitText("Bbb")
        manifest(app("t.new", 2, "Ccc"))
        rule.onNodeWithText("Refresh").performClick()
        rule.onNodeWithText("Loading apps…").assertDoesNotExist()
        waitText("Ccc")
    }

    @Test
    fun statsPolledOnlyWhileResumed() {
        Served.put("processes.txt", "java\nno-such-process\n")
        val screen = launch()
        waitText("1 of 2 processes online")
        rule.onNodeWithText("of ${Runtime.getRuntime().availableProcessors()} cpus", substring = true).assertExists()
        screen.moveToState(Lifecycle.State.STARTED)
        Served.put("processes.txt", "java\n")
        rule.mainClock.advanceTimeBy(6_000)
        Thread.sleep(1_000)
        // A failing fetch keeps the last stats, so the card still shows what came before the pause.
        Served.put("status/api/stats", "-")
        screen.moveToState(Lifecycle.State.RESUMED)
        rule.onNodeWithText("1 of 2 processes online").assertExists()
        Served.delete("status/api/stats")
        waitText("1 of 1 processes online")
    }

    @Test
    fun updateAllDownloadsUpdatesOnly() {
        installed("t.old", 1)
        manifest(app("t.old", 2, "Ccc"), app("t.new", 2, "Bbb"))
        listOf("t.old", "t.new").forEach { Served.put("$it.apk", "apk of $it") }
        launch()
        waitText("Update all")
        rule.onNodeWithText("Update all").performClick()
        waitInstaller()
        assertEquals(listOf("t.old-2.apk"), apks.list()!!.toList())
    }

    @Test
    fun installDownloadsThenStartsInstaller() {
        manifest(app("t.new", 2, "Bbb"), app("t.gone", 2, "Ggg"))
        Served.put("t.new.apk", "apk bytes")
        launch()
        waitText("Ggg")
        rule.onAllNodesWithText("Install")[0].performClick()
        waitInstaller()
        val intent = shadowOf(ctx).nextStartedActivity
        assertEquals("content://com.lordavan.testhub.fileprovider/apks/t.new-2.apk", intent.data.toString())
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("apk bytes", File(apks, "t.new-2.apk").readText())
        Served.delete("t.new.apk")
        rule.onAllNodesWithText("Install")[0].performClick()
        assertEquals(intent.data, shadowOf(ctx).nextStartedActivity.data)
        rule.onAllNodesWithText("Install")[1].performClick()
        waitText("Download failed")
    }

    @Test
    fun resumeAfterInstallShowsCurrent() {
        installed("t.old", 1)
        manifest(app("t.old", 2, "Ccc"))
        Served.put("t.old.apk", "apk")
        val screen = launch()
        waitText("Update all")
        rule.onAllNodesWithText("Update")[0].performClick()
        waitInstaller()
        installed("t.old", 2)
        screen.moveToState(Lifecycle.State.STARTED)
        screen.moveToState(Lifecycle.State.RESUMED)
        waitText("Up to date")
        assertEquals(emptyList<String>(), apks.list()!!.toList())
    }
}
