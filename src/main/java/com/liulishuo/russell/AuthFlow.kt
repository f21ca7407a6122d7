/*
 * Helpers around AuthContext and Swizzle: a timestamped chained digest for signing values,
 * functions that replace or observe a step processor inside a Swizzle, POST/PUT/GET calls made
 * through the context's network, and tools that build or take apart chains of ProcessorException
 * descriptors. The processor combinators wrap the four-argument, callback-style processor
 * functions and pass back the handle each wrapped call returns. The network helpers create a
 * CompositeDisposable and return it as the () -> Unit handle. They check it before running the
 * callback, so an answer that arrives after disposal is dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.sha1Hex
import com.liulishuo.russell.network.AuthNetwork

/**
 * Pairs the current Unix time in seconds with a digest chained from right to left
 * over [args] followed by that time.
 */
fun timestampedSignature(vararg args: String): Pair<Int, String> {
    // Whole seconds since the epoch, narrowed to Int after the division.
    val now = (System.currentTimeMillis() / 1000).toInt()
    // reduceRight hashes from the tail. For args ["a","b"] at time 100, it computes h1 =
    // sha1Hex("b" + "100"), then sha1Hex("a" + h1). With no args the list holds only the time
    // string, and reduceRight returns that string unhashed.
    return now to listOf(*args, now.toString(10)).reduceRight { item, acc -> sha1Hex(item + acc) }
}

/**
 * current(f) gives the step now bound to f, and g wraps it. fromFunction makes the result
 * serializable, and replaceFunction installs it, so stacked swizzles wrap one another.
 */
inline fun <T, R> Swizzle.swizzle(
    f: StepProcessor<T, R>,
    g: StepProcessorUtils.(SingleStep<T, R>) -> (AuthContext, T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit
): () -> Unit {
    return replaceFunction(f, SerializableStepProcessFunc.fromFunction(g(StepProcessorUtils, current(f))))
}

/**
 * Puts [g] in place of [f] in this Swizzle; the returned function takes it out again.
 */
fun <T, R> Swizzle.swizzle(f: StepProcessor<T, R>, g: SerializableStepProcessFunc<T, R>): () -> Unit = replaceFunction(f, g)

/**
 * Observes every outcome of f without changing it. g runs first, then the same Either is passed
 * on.
 */
inline fun <T, R> Swizzle.result(
    f: StepProcessor<T, R>,
    crossinline g: (Either<Throwable, R>) -> Unit
): () -> Unit {
    return swizzle(f) { step ->
        mapResult(step) {
            g(it)
            it
        }
    }
}

/**
 * Sees each input of f before the step runs and forwards the input unchanged.
 */
inline fun <T, R> Swizzle.input(
    f: StepProcessor<T, R>,
    crossinline g: (T) -> Unit
): () -> Unit {
    return swizzle(f) { step ->
        mapInput(step) {
            g(it)
            it
        }
    }
}

/**
 * Only SwizzleImpl can describe its contents; any other Swizzle falls back to its toString.
 */
fun Swizzle.swizzleDebugToString(): String {
    return if (this is SwizzleImpl) this.describe() else "AnonymousSwizzle $this"
}

fun AuthContext.debugToString(): String {
    // trimIndent removes the shared two-space indent along with the blank first and last lines.
    return "\n  ${(this as? Swizzle)?.swizzleDebugToString() ?: "not swizzled"}\n\n  $this\n".trimIndent()
}

/**
 * The order is reversed: a + b is b.chain(a), so the right operand chains onto the left.
 */
operator fun AuthContextPrelude.plus(r: AuthContextPrelude): AuthContextPrelude = r.chain(this)

fun AuthContextPrelude.inherit(
    f: (
        parent: AuthContext,
        f: ((Swizzle, AuthContext) -> Unit) -> AuthContext,
        assignLate: () -> AuthContext
    ) -> AuthContext
): AuthContextPrelude {
    return InheritingAuthContextPrelude(this, f)
}

fun Swizzle.passAlong(
    c: AuthContext,
    asForked: (AuthContext, ((Swizzle, AuthContext) -> AuthContext) -> AuthContext) -> AuthContext
): AuthContext {
    // asForked receives c and a function that applies its argument to this Swizzle and c.
    return asForked(c) { it(this, c) }
}

internal fun <T> forkSwizzled(c: AuthContext, f: (Swizzle, AuthContext) -> T): T {
    // One object plays both roles. Swizzle calls go to a copy of c's swizzle, or to an empty one
    // when c is not a Swizzle, and AuthContext calls go to c.
    val swizzled = object : Swizzle by ((c as? Swizzle)?.copy() ?: Swizzle.createEmpty()), AuthContext by c {}
    return f(swizzled, swizzled)
}

inline fun <A : Any, reified B> AuthContext.post(
    api: String,
    input: A,
    headers: Map<String, String> = emptyMap(),
    android: Context,
    noinline callback: (Either<Throwable, B>) -> Unit
): () -> Unit {
    // The URL is baseURL with api appended and no separator added. No query map is sent, input is
    // the body, and B::class.java is the expected response type.
    val disposable = CompositeDisposable()
    disposable.add(
        network.request(
            AuthNetwork.Params("POST", baseURL + api, emptyMap(), headers, input, B::class.java),
            android
        ) {
            // A disposal that happens while the request is in flight stops the callback from
            // running.
            if (!disposable.isDisposed) {
                callback(it)
            }
        }
    )
    return disposable
}

inline fun <A : Any, reified B> AuthContext.put(
    api: String,
    input: A,
    headers: Map<String, String> = emptyMap(),
    android: Context,
    noinline callback: (Either<Throwable, B>) -> Unit
): () -> Unit {
    // Same as POST but with the PUT method.
    val disposable = CompositeDisposable()
    disposable.add(
        network.request(
            AuthNetwork.Params("PUT", baseURL + api, emptyMap(), headers, input, B::class.java),
            android
        ) {
            if (!disposable.isDisposed) {
                callback(it)
            }
        }
    )
    return disposable
}

inline fun <reified A> AuthContext.get(
    api: String,
    queries: Map<String, String> = emptyMap(),
    headers: Map<String, String> = emptyMap(),
    android: Context,
    noinline callback: (Either<Throwable, A>) -> Unit
): () -> Unit {
    // GET sends no body and passes the queries map through.
    val disposable = CompositeDisposable()
    disposable.add(
        network.request(
            AuthNetwork.Params("GET", baseURL + api, queries, headers, null, A::class.java),
            android
        ) {
            if (!disposable.isDisposed) {
                callback(it)
            }
        }
    )
    return disposable
}

/**
 * Wraps [cause] in one [ProcessorException] per descriptor, skipping a descriptor
 * that already wraps the current cause.
 */
operator fun ProcessorException.Companion.invoke(cause: Throwable, descriptors: List<Descriptor>): Throwable {
    // The fold nests in list order, so the last descriptor ends up outermost. For cause e and [d1,
    // d2] the result is ProcessorException(ProcessorException(e, d1), d2). The skip compares only
    // against the current outermost wrapper, so [d1, d1] yields a single layer.
    return descriptors.fold(cause) { aggCause, descriptor ->
        if (aggCause is ProcessorException && aggCause.descriptor == descriptor) {
            aggCause
        } else {
            ProcessorException(aggCause, descriptor)
        }
    }
}

internal tailrec fun ProcessorException.internalGetRootCause(): Throwable {
    // Follows the cause links until a cause is not a ProcessorException and returns that cause.
    return if (cause is ProcessorException) (cause as ProcessorException).internalGetRootCause() else cause
}

@JvmName("rootCauseOf")
fun internalGetRootCause(e: ProcessorException): Throwable = e.internalGetRootCause()

fun ProcessorException.rootCause(): Throwable {
    return internalGetRootCause()
}

/**
 * Lists descriptors from the outermost inward. For the nesting above this gives [d2, d1]. Folding
 * that list again with the companion invoke therefore puts d2 innermost.
 */
fun ProcessorException.processors(): List<Descriptor> = sequence {
    yield(descriptor)
    if (cause is ProcessorException) {
        yieldAll((cause as ProcessorException).processors())
    }
}.asIterable().toList()

/**
 * The error becomes t while the descriptors are kept. They come from the exception chain on Left
 * or from value.descriptors on Right. A Left that is not a ProcessorException gives a bare
 * Left(t).
 */
fun <A, B> Either<Throwable, ProcessorSuccess<A>>.withFailure(t: Throwable): Either<Throwable, ProcessorSuccess<B>> {
    return when (this) {
        is Left -> {
            val error = value
            if (error is ProcessorException) {
                Left(ProcessorException.Companion(t, error.processors()))
            } else {
                Left(t)
            }
        }
        is Right -> Left(ProcessorException.Companion(t, value.descriptors))
    }
}

/**
 * Always returns a Right. A ProcessorException failure gives up its descriptors, and any other
 * failure gives an empty list.
 */
fun <A, B> Either<Throwable, ProcessorSuccess<A>>.withSuccess(result: B): Either<Throwable, ProcessorSuccess<B>> {
    return when (this) {
        is Left -> {
            val error = value
            if (error is ProcessorException) {
                Right(ProcessorSuccess(error.processors(), result))
            } else {
                Right(ProcessorSuccess(emptyList(), result))
            }
        }
        is Right -> Right(value.withResult(result))
    }
}

/**
 * Passes the input value along with the result of the wrapped processor.
 */
fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).zipInput():
        (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Pair<T, R>>>) -> Unit) -> () -> Unit {
    // A failure is forwarded unchanged. A success is paired with the input's result, for example
    // input 3 and result "x" give (3, "x").
    return ProcessorF { input: ProcessorSuccess<T>, c: AuthContext, android: Context, callback: (Either<Throwable, ProcessorSuccess<Pair<T, R>>>) -> Unit ->
        this@zipInput(input, c, android) { result ->
            callback(
                when (result) {
                    is Left -> result
                    is Right -> Right(result.value.withResult(input.result to result.value.result))
                }
            )
        }
    }
}

/**
 * Falls back to the step produced by [recover] when this step fails.
 */
fun <T, R> SingleStep<T, R>.retry(
    recover: (Throwable, Context) -> (AuthContext, Unit, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit
): SingleStep<T, R> {
    return object : SingleStep<T, R> {
        override fun AuthContext.invoke(input: T, android: Context, callback: (Either<Throwable, R>) -> Unit): () -> Unit {
            val c = this
            val disposable = CompositeDisposable()
            // Only the first attempt's failure triggers recover. The recovery step gets Unit as
            // input and reports straight to callback, so its own failure is not retried. Its
            // handle joins the same disposable, so disposing cancels whichever attempt is running.
            disposable.add(this@retry(c, input, android) { result ->
                when (result) {
                    is Left -> disposable.add(recover(result.value, android)(c, Unit, android, callback))
                    is Right -> callback(result)
                }
            })
            return disposable
        }
    }
}

fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).fix():
        (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
    return ProcessorOps.fix(this)
}

/**
 * Example: [a, b].appendSingle(b) stays [a, b], and an empty list simply gains o.
 */
fun <T> List<T>.appendSingle(o: T): List<T> {
    // Only the last element is compared, so an equal value further back is still appended.
    return if (this.lastOrNull() != o) {
        this + o
    } else {
        this
    }
}

/**
 * g sees only successes. Failures still pass through unchanged.
 */
inline fun <T, R> Swizzle.success(
    f: StepProcessor<T, R>,
    crossinline g: (R) -> Unit
): () -> Unit {
    return result(f) {
        when (it) {
            is Left -> Unit
            is Right -> g(it.value)
        }
    }
}

/**
 * g sees only failures. Successes still pass through unchanged.
 */
inline fun <T, R> Swizzle.failure(
    f: StepProcessor<T, R>,
    crossinline g: (Throwable) -> Unit
): () -> Unit {
    return result(f) {
        when (it) {
            is Left -> g(it.value)
            is Right -> Unit
        }
    }
}

/**
 * Turns a failure of the wrapped processor into a successful [Either] result.
 */
fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).materialize():
        (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Either<Throwable, R>>>) -> Unit) -> () -> Unit {
    // The wrapped processor goes through fix before the failure is turned into a value.
    val fixed = ProcessorOps.fix(this)
    return ProcessorF { input: ProcessorSuccess<T>, c: AuthContext, android: Context, callback: (Either<Throwable, ProcessorSuccess<Either<Throwable, R>>>) -> Unit ->
        fixed(input, c, android) { result ->
            val materialized: Either<Throwable, R> = when (result) {
                is Left -> result
                is Right -> Right(result.value.result)
            }
            // withSuccess always yields a Right, so the callback never gets a Left. A failure
            // carried by a ProcessorException keeps its descriptors inside that Right.
            callback(result.withSuccess(materialized))
        }
    }
}

/**
 * The signature of [timestampedSignature] over this value followed by [rest].
 */
fun String.timestampedDigest(vararg rest: String): Pair<Int, String> = timestampedSignature(this, *rest)

/**
 * Same signature with no receiver string.
 */
fun timestampedDigest(vararg args: String): Pair<Int, String> = timestampedSignature(*args)

/**
 * The fields that every request body carries, read from this context.
 */
fun AuthContext.createRussellRequest(isInitialSession: Boolean, ctx: Context): RussellRequest =
    russellRequest(isInitialSession, ctx)

/**
 * isSignup is passed on as isInitialSession.
 */
@JvmName("createRussellRequestOf")
fun createRussellRequest(context: AuthContext, isSignup: Boolean, android: Context): RussellRequest =
    context.createRussellRequest(isSignup, android)

/**
 * Keeps the descriptors of [inner] and puts [result] in place of its result.
 */
@JvmName("replaceResultOf")
fun <A, B> Either<Throwable, ProcessorSuccess<A>>.replaceResult(result: B): Either<Throwable, ProcessorSuccess<B>> = withSuccess(result)

/**
 * The plain-function form of replaceResult.
 */
fun <A, B> replaceResult(inner: Either<Throwable, ProcessorSuccess<A>>, result: B): Either<Throwable, ProcessorSuccess<B>> = inner.withSuccess(result)

/**
 * Posts [params] to [api] and decodes the answer as [B].
 */
inline fun <A : Any, reified B> AuthContext.request(
    api: String,
    params: A,
    android: Context,
    noinline callback: (Either<Throwable, B>) -> Unit
): () -> Unit = post(api, params, emptyMap(), android, callback)

/**
 * Like request, but the caller supplies the headers.
 */
inline fun <A : Any, reified B> AuthContext.submitAuthFlow(
    api: String,
    params: A,
    android: Context,
    headers: Map<String, String>,
    noinline callback: (Either<Throwable, B>) -> Unit
): () -> Unit = post(api, params, headers, android, callback)

/**
 * Returns the same processor, only typed as a StepProcessor.
 */
fun <T, R> StepProcessor<T, R>.toStep(): StepProcessor<T, R> = this

/**
 * Runs this processor and hands its outcome, failure included, to [g].
 */
infix fun <T, R, U> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).andThen(
    g: (ProcessorSuccess<Either<Throwable, R>>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<U>>) -> Unit) -> () -> Unit
): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<U>>) -> Unit) -> () -> Unit =
    ProcessorOps(materialize()).rflatMap(g)

/**
 * A plain-function form of zipInput, exported under this name for Java.
 */
@JvmName("zipInputOf")
fun <T, R> zipInput(
    p: (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit
): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Pair<T, R>>>) -> Unit) -> () -> Unit = p.zipInput()

/**
 * Sends no extra headers and forwards to the overload that takes a headers map.
 */
inline fun <A : Any, reified B> AuthContext.post(
    api: String,
    input: A,
    android: Context,
    noinline callback: (Either<Throwable, B>) -> Unit
): () -> Unit = post(api, input, emptyMap(), android, callback)
