/*
 * Adapts a per-entry key function to an index-based lazy-list key lookup.
 */
package com.lordavan.testhub

internal class ItemKeyMapper(
    private val key: (AppEntry) -> Any,
    private val items: List<AppEntry>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
