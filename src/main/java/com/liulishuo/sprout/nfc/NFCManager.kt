/*
 * Keeps callbacks in lists keyed by the exact NFCBean subclass T. The returned function removes
 * that one callback.
 */
package com.liulishuo.sprout.nfc

object NFCManager{
    // 按类型注册NFC回调，返回用于注销该回调的函数
    inline fun <reified T : com.liulishuo.sprout.nfc.NFCBean> listenerNFCBean(noinline callback: (data: T) -> Unit): () -> Unit {
        // Unchecked cast, so this callback must only be given beans of type T.
        val listener = (callback as (com.liulishuo.sprout.nfc.NFCBean) -> Unit)
        listeners.getOrPut(T::class.java) {
            mutableListOf()
        }.add(listener)

        return {
            listeners[T::class.java]?.remove(listener)
        }
    }

    val listeners = hashMapOf<Class<*>, MutableList<(data: com.liulishuo.sprout.nfc.NFCBean) -> Unit>>()
}
