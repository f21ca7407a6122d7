package com.liulishuo.russell.network

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal fun <A : BaseResponse> A.verify(): Either<RussellException, A> {
    // Any non-null code counts as failure, even if the body carries data. Only an absent code
    // gives Right.
    return if (code != null) Left(RussellException(code, error))
    else Right(this)
}

internal fun Map<String, *>.verifyMap(): Either<RussellException, Map<String, *>> {
    return this["code"]?.toString()?.let { code ->
        Left(RussellException(code, this["error"]?.toString()))
    } ?: Right(this)
}

/**
 * A decoded response as a result: a response that carries an error code becomes a Left.
 */
fun <A : BaseResponse> A.toEither(): Either<Throwable, A> = verify()

fun <A : BaseResponse> checkResponse(response: A): Either<Throwable, A> = response.verify()

/**
 * A decoded map as a result: a map that carries an error code becomes a Left.
 */
@JvmName("checkMapAsResponse")
fun checkResponse(response: Map<String, *>): Either<Throwable, Map<String, *>> = response.verifyMap()

@Suppress("UNCHECKED_CAST")
fun checkMapResponse(response: Map<String, Any?>): Either<Throwable, Map<String, Any?>> =
    response.verifyMap() as Either<Throwable, Map<String, Any?>>
