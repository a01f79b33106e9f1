package com.lordavan.testhub

internal object NullItemKey : (Any) -> Any? {
    /**
     * Always null: in lazy lists a null key means position-based identity.
     */
    override fun invoke(item: Any): Any? = null
}
