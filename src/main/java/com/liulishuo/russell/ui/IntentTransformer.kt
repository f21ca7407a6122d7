/*
 * Turns an AuthenticationResult into an Intent in one synchronous step. A HashMap copy of the
 * result's map is stored as a Serializable extra, keyed by the AuthenticationResult class's
 * canonical name.
 */
package com.liulishuo.russell.ui

import android.content.Context
import android.content.Intent
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed
import java.io.Serializable
import java.util.HashMap

object IntentTransformer : StepProcessor<AuthenticationResult, Intent>(), Descriptor {
    override val descriptor: Descriptor get() = this
    override fun AuthContext.invoke(input: AuthenticationResult, context: Context, callback: (Either<Throwable, Intent>) -> Unit): () -> Unit {
        callback.invoke(Right(Intent().putExtra(AuthenticationResult::class.java.canonicalName, HashMap(input.map) as Serializable)))
        // The callback has already fired, so a handle from getDisposed is returned.
        return getDisposed()
    }
}
