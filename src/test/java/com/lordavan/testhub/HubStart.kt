package com.lordavan.testhub

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.test.StandardTestDispatcher
import java.io.FileOutputStream
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer

/** The start (see README): MainActivity in Robolectric against the stubs/ server. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HubStart {
    // Coroutines resume on the main thread, as on the device.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val rule = createEmptyComposeRule(StandardTestDispatcher())

    @Test
    fun start() {
        StubServer.start(System.getProperty("serve", "stubs/sample"), System.getProperty("rate", "0").toLong())
        val screen = ActivityScenario.launch(MainActivity::class.java)
        rule.waitUntil(15_000) {
            rule.onAllNodesWithText("Loading apps…").fetchSemanticsNodes().isEmpty() &&
                rule.onAllNodesWithText("No server stats yet").fetchSemanticsNodes().isEmpty()
        }
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().forEach { println(it.config[SemanticsProperties.Text].joinToString()) }
        screen.onActivity {
            val view = it.window.decorView
            val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(picture))
            FileOutputStream("target/hub.png").use { out -> picture.compress(Bitmap.CompressFormat.PNG, 100, out) }
        }
    }
}
