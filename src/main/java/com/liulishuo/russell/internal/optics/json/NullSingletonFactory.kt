package com.liulishuo.russell.internal.optics.json

internal object NullSingletonFactory : (Any) -> Json.Null {
    /**
     * The argument is ignored, and every call returns the same Json.Null.
     */
    override fun invoke(p1: Any): Json.Null = Json.Null
}
