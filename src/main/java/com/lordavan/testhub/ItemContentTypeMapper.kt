/*
 * Adapts a per-entry content-type function to the index-based form lazy lists expect.
 */
package com.lordavan.testhub

internal class ItemContentTypeMapper(
    private val contentType: (AppEntry) -> Any?,
    private val items: List<AppEntry>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
