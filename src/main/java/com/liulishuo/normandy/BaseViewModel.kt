/*
 * Gives each view model a Cancelable delegate whose cancel() runs when the ViewModel is cleared.
 */
package com.liulishuo.normandy

import androidx.lifecycle.ViewModel
import com.liulishuo.sprout.Cancelable
import com.liulishuo.sprout.ICancelable

open class BaseViewModel : ViewModel(), ICancelable by Cancelable() {
    override fun onCleared() {
        super.onCleared()
        cancel()
    }
}
