package com.liulishuo.russell.ui.real_name

import io.reactivex.subjects.PublishSubject

/**
 * 把 [PublishSubject.onNext] 作为回调函数引用传出
 */
internal fun loginInvokeOnNext(subject: PublishSubject<Unit>): (Unit) -> Unit = subject::onNext
