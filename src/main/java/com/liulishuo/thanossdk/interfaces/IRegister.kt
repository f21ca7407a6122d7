/*
 * Internal contract for a component that installs its listeners in register().
 */
package com.liulishuo.thanossdk.interfaces

internal interface IRegister {

    /**
     * 注册所有监听在此进行
     */
    fun register()
}
