package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Either

interface GenericApi: AuthContext {
  /**
   * Create a GenericApi1 from formula with only the final result interested.
   * @param callback callback when success / fail. OPTIONAL.
   * @return a GenericApi1 representing the api.
   */
  fun <A, R>
    ((ProcessorSuccess<A>,
      AuthContext,
      Context,
      ((Either<Throwable, ProcessorSuccess<R>>)->Unit)
    )->(()->Unit))
    .genericApi1(callback: ((Either<Throwable, R>)->Unit)? = null)
  = internalGenericApi1(this@GenericApi, callback) as GenericApi1<A>


  /**
   * Create a GenericApi2 from formula.
   * @param callback1 callback to see the final result of 1st program. OPTIONAL.
   * @param callback2 callback when success / fail. OPTIONAL.
   * @return a GenericApi2 representing the api.
   */
  fun <A, B, R>
    ((ProcessorSuccess<A>,
      AuthContext,
      Context,
      ((Either<Throwable, ProcessorSuccess<
        ((ProcessorSuccess<B>, AuthContext, Context,
        ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))
      >>)->Unit)
    )->(()->Unit))
    .genericApi2(
      callback1: (((Either<Throwable, ((ProcessorSuccess<B>, AuthContext, Context,
      ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))>)->Unit))? = null,
      callback2: ((Either<Throwable, R>)->Unit)? = null
    )
  = internalGenericApi2(this@GenericApi, callback1, callback2) as GenericApi2<A, B>

  /**
   * Create a GenericApi3 from formula.
   * @param callback1 callback to see the final result of 1st program. OPTIONAL.
   * @param callback2 callback to see the final result of 2nd program. OPTIONAL.
   * @param callback3 callback when success / fail. OPTIONAL.
   * @return a GenericApi3 representing the api.
   */
  fun <A, B, C, R>
    ((ProcessorSuccess<A>, AuthContext, Context,
      ((Either<Throwable, ProcessorSuccess<
        ((ProcessorSuccess<B>, AuthContext, Context,
            ((Either<Throwable, ProcessorSuccess<
            ((ProcessorSuccess<C>, AuthContext, Context,
            ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))
          >>)->Unit))->(()->Unit))
        >>)->Unit)
  )->(()->Unit))
    .genericApi3(
      callback1: (((Either<Throwable,((ProcessorSuccess<B>, AuthContext, Context,
          ((Either<Throwable, ProcessorSuccess<
          ((ProcessorSuccess<C>, AuthContext, Context,
          ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))
        >>)->Unit))->(()->Unit))>)->Unit))? = null,
      callback2: (((Either<Throwable, ((ProcessorSuccess<C>, AuthContext, Context,
          ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))>)->Unit))? = null,
      callback3: ((Either<Throwable, R>)->Unit)? = null
    )
  = internalGenericApi3(this@GenericApi, callback1, callback2, callback3) as GenericApi3<A, B, C>

  /**
   * Create a GenericApi4 from formula.
   * @param callback1 callback to see the final result of 1st program. OPTIONAL.
   * @param callback2 callback to see the final result of 2nd program. OPTIONAL.
   * @param callback3 callback to see the final result of 3rd program. OPTIONAL.
   * @param callback4 callback when success / fail. OPTIONAL.
   * @return a GenericApi4 representing the api.
   */
  fun <A, B, C, D, R>
      ((ProcessorSuccess<A>, AuthContext, Context,
        ((Either<Throwable, ProcessorSuccess<
          ((ProcessorSuccess<B>, AuthContext, Context,
            ((Either<Throwable, ProcessorSuccess<
              ((ProcessorSuccess<C>, AuthContext, Context,
                ((Either<Throwable, ProcessorSuccess<
                  ((ProcessorSuccess<D>, AuthContext, Context,
                    ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))
                >>)->Unit))->(()->Unit))
            >>)->Unit))->(()->Unit))
          >>)->Unit)
        )->(()->Unit))
      .genericApi4(
        callback1: (((Either<Throwable,((ProcessorSuccess<B>, AuthContext, Context,
          ((Either<Throwable, ProcessorSuccess<
            ((ProcessorSuccess<C>, AuthContext, Context,
              ((Either<Throwable, ProcessorSuccess<
                ((ProcessorSuccess<D>, AuthContext, Context,
                  ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))
              >>)->Unit))->(()->Unit))
          >>)->Unit))->(()->Unit))>)->Unit))? = null,
        callback2: (((Either<Throwable, ((ProcessorSuccess<C>, AuthContext, Context,
          ((Either<Throwable, ProcessorSuccess<
          ((ProcessorSuccess<D>, AuthContext, Context,
          ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))
        >>)->Unit))->(()->Unit))>)->Unit))? = null,
        callback3: (((Either<Throwable, ((ProcessorSuccess<D>, AuthContext, Context,
          ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))>)->Unit))? = null,
        callback4: ((Either<Throwable, R>)->Unit)? = null
      )
  = internalGenericApi4(this@GenericApi, callback1, callback2, callback3, callback4) as GenericApi4<A, B, C, D>

  /**
   * Create a GenericApi5 from formula.
   * @param callback1 callback to see the final result of 1st program. OPTIONAL.
   * @param callback2 callback to see the final result of 2nd program. OPTIONAL.
   * @param callback3 callback to see the final result of 3rd program. OPTIONAL.
   * @param callback4 callback to see the final result of 4th program. OPTIONAL.
   * @param callback5 callback when success / fail. OPTIONAL.
   * @return a GenericApi5 representing the api.
   */
  fun <A, B, C, D, E, R>
      ((ProcessorSuccess<A>, AuthContext, Context,
        ((Either<Throwable, ProcessorSuccess<
          ((ProcessorSuccess<B>, AuthContext, Context,
            ((Either<Throwable, ProcessorSuccess<
              ((ProcessorSuccess<C>, AuthContext, Context,
                ((Either<Throwable, ProcessorSuccess<
                  ((ProcessorSuccess<D>, AuthContext, Context,
                    ((Either<Throwable, ProcessorSuccess<
                      ((ProcessorSuccess<E>, AuthContext, Context,
                        ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))
                    >>)->Unit))->(()->Unit))
                >>)->Unit))->(()->Unit))
            >>)->Unit))->(()->Unit))
          >>)->Unit)
      )->(()->Unit))
      .genericApi5(
        callback1: (((Either<Throwable,((ProcessorSuccess<B>, AuthContext, Context,
          ((Either<Throwable, ProcessorSuccess<
            ((ProcessorSuccess<C>, AuthContext, Context,
              ((Either<Throwable, ProcessorSuccess<
                ((ProcessorSuccess<D>, AuthContext, Context,
                  ((Either<Throwable, ProcessorSuccess<
                    ((ProcessorSuccess<E>, AuthContext, Context,
                      ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))
                   >>)->Unit))->(()->Unit))
              >>)->Unit))->(()->Unit))
          >>)->Unit))->(()->Unit))>)->Unit))? = null,
        callback2: (((Either<Throwable,((ProcessorSuccess<C>, AuthContext, Context,
          ((Either<Throwable, ProcessorSuccess<
            ((ProcessorSuccess<D>, AuthContext, Context,
              ((Either<Throwable, ProcessorSuccess<
                ((ProcessorSuccess<E>, AuthContext, Context,
                  ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))
              >>)->Unit))->(()->Unit))
          >>)->Unit))->(()->Unit))>)->Unit))? = null,
        callback3: (((Either<Throwable,((ProcessorSuccess<D>, AuthContext, Context,
          ((Either<Throwable, ProcessorSuccess<
            ((ProcessorSuccess<E>, AuthContext, Context,
              ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))
          >>)->Unit))->(()->Unit))>)->Unit))? = null,
        callback4: (((Either<Throwable,((ProcessorSuccess<E>, AuthContext, Context,
          ((Either<Throwable, ProcessorSuccess<R>>)->Unit))->(()->Unit))>)->Unit))? = null,
        callback5: ((Either<Throwable, R>)->Unit)? = null
      )
  = internalGenericApi5(this@GenericApi, callback1, callback2, callback3, callback4, callback5) as GenericApi5<A, B, C, D, E>
}
