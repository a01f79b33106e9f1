/*
 * Pairs one manifest app with its installed and downloaded version codes and derives an install
 * status from them.
 */
package com.lordavan.testhub

data class AppEntry(
    val pkg: String,
    val name: String,
    val category: String,
    val icon: String,
    val versionCode: Long,
    val versionName: String,
    val apkUrl: String,
    val releaseNotes: String,
    val sizeBytes: Long,
    val installedCode: Long?,
    val downloadedCode: Long?,
) {
    /**
     * Installed 3 against manifest 5 gives UPDATE, and installed 5 or 6 gives CURRENT.
     */
    val status: Status
        get() = when {
            installedCode == null -> Status.NOT_INSTALLED
            installedCode < versionCode -> Status.UPDATE
            else -> Status.CURRENT
        }

    /** A downloaded file exists, is ready to install, AND is newer than what's installed. */
    val downloadedReady: Boolean
        get() = downloadedCode == versionCode && (installedCode == null || installedCode < versionCode)
}
