package com.lordavan.testhub

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object UpdateChecker {
    /** GETs url and returns the body; an HTTP error status or a network failure throws. */
    fun fetch(url: String): String {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 10_000
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${conn.responseCode} from $url")
            }
            return conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }
}
