/*
 * Function value bound to a PublishSubject that forwards each Unit to the subject's onNext. Its
 * reflection metadata names onNext on PublishSubject.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.subjects.PublishSubject
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PublishSubjectOnNext(subject: PublishSubject<Unit>) : FunctionReference(1, subject),
    Function1<Unit, Unit> {

    override fun getSignature(): String {
        return "onNext(Ljava/lang/Object;)V"
    }

    override val name: String
        get() = "onNext"

    override fun getOwner(): KDeclarationContainer {
        return PublishSubject::class
    }

    override fun invoke(p1: Unit) {
        (this.receiver as PublishSubject<Unit>).onNext(p1)
    }
}
