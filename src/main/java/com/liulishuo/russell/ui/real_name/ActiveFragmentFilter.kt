/*
 * Acts as an RxJava filter for login pairs, passing them only while the fragment is attached and
 * has not saved its state.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ui.real_name.Login.NextType
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Predicate
import kotlin.Pair

internal class ActiveFragmentFilter(private val fragment: PhoneNumberFragment,
                                    private val observable: Observable<*>) : Predicate<Pair<Single<out MaybeAuthenticationResult>, NextType>> {
    override fun test(pair: Pair<Single<out MaybeAuthenticationResult>, NextType>): Boolean {
        // The pair is ignored; the answer depends only on the fragment's current lifecycle state.
        return fragment.run { isAdded && !isStateSaved }
    }

}
