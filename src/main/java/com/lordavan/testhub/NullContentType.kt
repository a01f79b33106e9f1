package com.lordavan.testhub

internal object NullContentType : (Any) -> Any? {
    /**
     * Always null, so every row has the same content type.
     */
    override fun invoke(item: Any): Any? = null
}
