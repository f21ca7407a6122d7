/*
 * Contract for keyed string media info with refresh and a key-value listener.
 */
package com.liulishuo.lingococos2dx.aix.bridge

interface IMediaInfoManager {
    fun refresh()
    fun putInfo(key: String, value: String)
    fun setInfoListener(listener: (String, String) -> Unit)
}
