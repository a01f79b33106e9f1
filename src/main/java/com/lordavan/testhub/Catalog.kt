/*
 * Builds the app list by fetching a JSON manifest on the IO dispatcher and turning each package
 * key into an AppEntry. Each entry also carries the device's installed version and the version of
 * any downloaded file. Loading deletes downloads that are no newer than the installed app, so it
 * has file side effects.
 */
package com.lordavan.testhub

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object Catalog {

    /**
     * Any exception, such as the package not being on the device, yields null, which AppEntry
     * reads as NOT_INSTALLED.
     */
    private fun installedVersion(ctx: Context, pkg: String): Long? = try {
        PackageInfoCompat.getLongVersionCode(ctx.packageManager.getPackageInfo(pkg, 0))
    } catch (_: Exception) {
        null
    }

    suspend fun load(ctx: Context): List<AppEntry> = withContext(Dispatchers.IO) {
        val json = UpdateChecker.fetch("https://tools.manifest-host.example/mobile-apps/manifest.json")
        val manifest = JSONObject(json)
        val apps = mutableListOf<AppEntry>()
        for (pkg in manifest.keys()) {
            // Keys starting with an underscore and entries lacking versionCode never become apps.
            if (pkg.startsWith("_")) continue
            val obj = manifest.optJSONObject(pkg) ?: continue
            if (!obj.has("versionCode")) continue
            val installed = installedVersion(ctx, pkg)
            var downloaded = Downloads.downloadedVersionCode(ctx, pkg)
            // Drop a download that is no longer newer than the installed version.
            if (installed != null && downloaded != null && installed >= downloaded) {
                // For example, installed 7 with downloaded 7 removes the file, and clearing the
                // value keeps downloadedReady false.
                Downloads.deleteDownloaded(ctx, pkg)
                downloaded = null
            }
            apps += AppEntry(
                pkg = pkg,
                name = obj.optString("name", prettyName(pkg)),
                category = obj.optString("category", "App"),
                icon = obj.optString("icon", "📱"),
                versionCode = obj.optLong("versionCode", 0),
                versionName = obj.optString("versionName", ""),
                apkUrl = obj.optString("apkUrl", ""),
                releaseNotes = obj.optString("releaseNotes", ""),
                sizeBytes = obj.optLong("sizeBytes", 0),
                installedCode = installed,
                downloadedCode = downloaded,
            )
        }
        // Grouped by status order, then alphabetical within group.
        apps.sortedWith(
            compareBy({ it.status.ordinal }, { it.name.lowercase() })
        )
    }

    /**
     * Takes the last dotted segment and capitalises its first letter, so com.example.notes becomes
     * Notes.
     */
    private fun prettyName(pkg: String): String =
        pkg.substringAfterLast('.').replaceFirstChar { it.uppercase() }
}
