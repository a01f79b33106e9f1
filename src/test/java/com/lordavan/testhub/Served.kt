package com.lordavan.testhub

import java.io.File
import stubs.StubServer

/** The stubs/ server for the tests, serving target/served, which each test fills. */
object Served {
    private val dir = File("target/served")

    fun clear() {
        dir.deleteRecursively()
        dir.mkdirs()
        StubServer.start(dir.path, 0)
    }

    fun put(name: String, text: String) = File(dir, name).apply { parentFile.mkdirs() }.writeText(text)

    fun delete(name: String) = File(dir, name).delete()
}
