/*
 * Stateless selector that returns an entry's pkg, for use as a lazy-list item key.
 */
package com.lordavan.testhub

internal object PackageNameSelector : (AppEntry) -> String {
    override fun invoke(entry: AppEntry): String = entry.pkg
}
