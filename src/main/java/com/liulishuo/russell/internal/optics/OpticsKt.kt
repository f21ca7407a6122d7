/*
 * Extension functions that build, transform and combine getters, setters and prisms, where every
 * read or write returns a message String paired with an Either holding either a Throwable or the
 * result. The transforms go through decorate, so a PhantomWPrism has each of its two halves
 * transformed separately. Composing and zipping are handed to OpticsUtilities. The later helpers
 * read and write optics rooted at Unit through the accessor in PropertyAccessor.current, or
 * PropertyAccessor.Default when none is set, and using installs an accessor for the length of a
 * block.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

// A phantom prism is decorated on both of its sides.
fun <A, B, C> WPrism<A, B>.decorate(f: (WPrism<A, B>) -> WPrism<A, C>): WPrism<A, C> {
    // The match is on thisPrism, not on this, and the recursion unwraps nested phantoms until f
    // reaches plain prisms, so the result keeps the same phantom shape.
    return when (val item = thisPrism) {
        is PhantomWPrism -> PhantomWPrism(item.x.decorate(f), item.y.decorate(f))
        else -> f.invoke(this)
    }
}

fun <A, B, C> WGetter<A, B>.map(f: (B) -> C): WGetter<A, C> {
    return WGetter.getterOf { where ->
        val pair = wget(where)
        // A Left passes through untouched and the String half is always kept, so f runs only on a
        // successful read.
        Pair(pair.first, when (val item = pair.second) {
            is Left -> item
            is Right -> Right(f(item.value))
        })
    }
}

fun <A, B, C> WSetter<A, B>.contramap(f: (C) -> B): WSetter<A, C> {
    return object : WSetter<A, C> {
        override fun wset(where: A?, what: C): Pair<String, Either<Throwable, A>> {
            // The C value is turned into a B before it reaches the original setter, and where is
            // passed on unchanged.
            return this@contramap.wset(where, f(what))
        }
    }
}

fun <A, B, C> WPrism<A, B>.iso(f: (B) -> C, g: (C) -> B?): WPrism<A, C> {
    // Reads map the value forward with f, and writes turn a C back into a B with g, cast so the
    // original setter accepts it.
    return decorate { prism ->
        WPrism.prismOf(
            prism.map(f),
            prism.contramap { @Suppress("UNCHECKED_CAST") (g(it) as B) })
    }
}

infix fun <A, B, C> WGetter<A, B>.compose(f: WGetter<B, C>): WGetter<A, C> = OpticsUtilities.composeGetters(this, f)

fun <A, B, C> WPrism<A, B>.composeGetterSetter(f: WGetter<B, C>, g: WSetter<B, C>): WPrism<A, C> {
    return decorate {
        // Reads run this prism and then f, and writes pair this prism with g through
        // OpticsUtilities.composeWithPrism.
        WPrism.prismOf(
            OpticsUtilities.composeGetters(it, f),
            OpticsUtilities.composeWithPrism(it, g)
        )
    }
}

/**
 * A WPrism is both a WGetter and a WSetter, so f serves as both halves of the composition.
 */
infix fun <A, B, C> WPrism<A, B>.composePrisms(f: WPrism<B, C>): WPrism<A, C> = composeGetterSetter(
        f,
        f)

infix fun <A, B, C> WGetter<A, B>.zip(f: WGetter<A, C>): WGetter<A, Pair<B, C>> = OpticsUtilities.zipGetter(this, f)

/**
 * Only this prism is unwrapped by decorate, so f is zipped unchanged into each of its phantom
 * halves.
 */
infix fun <A, B, C> WPrism<A, B>.zipPrisms(f: WPrism<A, C>): WPrism<A, Pair<B, C>> = decorate {
    WPrism.prismOf(
            OpticsUtilities.zipGetter(it, f),
            OpticsUtilities.zipSetter(it, f))
}

fun <A, B> WPrism<A, B>.modify(where: A?, f: (B) -> B): Pair<String, Either<Throwable, A>> {
    // This getter ignores its input and always yields Right(Unit) with an empty message, so only
    // the setter below does any work.
    val getter = WGetter.getterOf<B, Unit> {
        val o: Either<Throwable, Unit> = try {
            Right(Unit)
        } catch (e: Throwable) {
            Left(e)
        }
        Pair("", o)
    }
    // Applies f to the current value, if there is one.
    val setter = object : WSetter<B, Unit> {
        override fun wset(where: B?, what: Unit): Pair<String, Either<Throwable, B>> {
            val o: Either<Throwable, B> = try {
                Right(where?.let(f) as B)
            } catch (e: Throwable) {
                Left(e)
            }
            return Pair("", o)
        }

    }
    // Unit is the written value, and the new B comes from the setter above, which applies f to
    // whatever B it receives as its where.
    return composeGetterSetter(getter, setter).wset(where, Unit)
}

/**
 * Works like modify, with Unit as the root, so the write starts from Unit.
 */
fun <A> WPrism<Unit, A>.modifyUnit(f: (A) -> A): Pair<String, Either<Throwable, Unit>> {
    val getter = WGetter.getterOf<A, Unit> {
        val o: Either<Throwable, Unit> = try {
            Right(Unit)
        } catch (e: Throwable) {
            Left(e)
        }
        Pair("", o)
    }
    val setter = object : WSetter<A, Unit> {
        override fun wset(where: A?, what: Unit): Pair<String, Either<Throwable, A>> {
            val o: Either<Throwable, A> = try {
                Right(where?.let(f) as A)
            } catch (e: Throwable) {
                Left(e)
            }
            return Pair("", o)
        }
    }
    return composeGetterSetter(getter, setter).wset(Unit, Unit)
}

fun <T> identityGetter(): WGetter<T, T> {
    // One Unit-typed identity instance is shared and cast to the requested type, which erased
    // generics allow for every T.
    return OpticsUtilities.getIdentityGetter<Unit>() as WGetter<T, T>
}

fun <T> identitySetter(): WSetter<T, T> {
    return OpticsUtilities.getIdentitySetter<Unit>() as WSetter<T, T>
}

fun <T> identityPrism(): WPrism<T, T> {
    return OpticsUtilities.getIdentityPrism<Unit>() as WPrism<T, T>
}

fun <A, B> WGetter<A, B>.backed(f: () -> A): WGetter<Unit, B> {
    // The supplier f yields the root A at read time, and this getter then reads B from it. An
    // exception from f becomes a Left with an empty message.
    return WGetter.getterOf<Unit, A> {
        val o: Either<Throwable, A> = try {
            Right(f())
        } catch (e: Throwable) {
            Left(e)
        }
        Pair("", o)
    } compose this
}

fun <A, B> WPrism<A, B>.backedPrism(f: () -> A, g: (A) -> Unit): WPrism<Unit, B> {
    // The resulting prism is rooted at Unit: reads start from f(), and writes hand the rebuilt A
    // to g.
    val getter = WGetter.getterOf<Unit, A> {
        val o: Either<Throwable, A> = try {
            Right(f())
        } catch (e: Throwable) {
            Left(e)
        }
        Pair("", o)
    }
    val setter = object : WSetter<Unit, A> {
        override fun wset(where: Unit?, what: A): Pair<String, Either<Throwable, Unit>> {
            val o: Either<Throwable, Unit> = try {
                g(what)
                Right(Unit)
            } catch (e: Throwable) {
                Left(e)
            }
            return Pair("", o)
        }
    }
    val prism: WPrism<Unit, A> = WPrism.prismOf(getter, setter)
    return prism composePrisms this
}

fun <A, B> WPrism<A, B>.readOnly(): WGetter<A, B> {
    // No copy is made: a WPrism already is a WGetter, so the same object is returned under the
    // narrower type.
    return this
}

// Runs f with this accessor as the current one and restores the previous one afterwards.
inline fun <T> PropertyAccessor.using(f: () -> T): T {
    // The previous accessor is saved first, so nested using blocks each restore their outer
    // accessor, even when f throws.
    val prev = PropertyAccessor.current.get()
    PropertyAccessor.current.set(this)
    try {
        return f()
    } finally {
        PropertyAccessor.current.set(prev)
    }
}

fun <T> WGetter<Unit, T>.getStored(): T? {
    // Values are looked up under the fixed key "store" in the current accessor.
    return PropertyAccessorOps.of(PropertyAccessor.current.get() ?: PropertyAccessor.Default).get(
        this,
        "store"
    )
}

fun <T> WPrism<Unit, T>.getStoredPrism(): T? {
    return PropertyAccessorOps.of(PropertyAccessor.current.get() ?: PropertyAccessor.Default).get(
        this,
        "store"
    ) as T?
}

fun <T> WPrism<Unit, T>.setStored(o: T?) {
    return PropertyAccessorOps.of(PropertyAccessor.current.get() ?: PropertyAccessor.Default).set(
        this,
        o,
        "store"
    )
}

operator fun <R> WGetter<Unit, R>.getValue(thisRef: Any?, property: KProperty<*>): R? {
    // As a property delegate, the key is the property's name, so a property x is read under "x".
    return PropertyAccessorOps.of(PropertyAccessor.current.get() ?: PropertyAccessor.Default)
        .get<R?>(this, property.name)
}

operator fun <R> WSetter<Unit, R>.setValue(thisRef: Any?, property: KProperty<*>, value: R?) {
    return PropertyAccessorOps.of(PropertyAccessor.current.get() ?: PropertyAccessor.Default).set(
        this,
        value,
        property.name
    )
}

fun <A, B> WGetter.Companion.getterOf(f: (A) -> Pair<String, Either<Throwable, B>>): WGetter<A, B> {
    // Exceptions thrown by f are not caught here, unlike in build.
    return object : WGetter<A, B> {
        override fun wget(where: A): Pair<String, Either<Throwable, B>> {
            return f(where)
        }
    }
}

fun <A, B> WSetter.Companion.setterOf(f: (A?, B) -> Pair<String, Either<Throwable, A>>): WSetter<A, B> {
    return object : WSetter<A, B> {
        override fun wset(where: A?, what: B): Pair<String, Either<Throwable, A>> {
            return f(where, what)
        }
    }
}

fun <A, B> WSetter.Companion.build(f: (B) -> A): WSetter<A, B> {
    // The result depends only on what, since where is ignored. An exception from f becomes a Left
    // with an empty message.
    return object : WSetter<A, B> {
        override fun wset(where: A?, what: B): Pair<String, Either<Throwable, A>> {
            val o: Either<Throwable, A> = try {
                Right(f(what))
            } catch (e: Throwable) {
                Left(e)
            }
            return Pair("", o)
        }
    }
}

fun <A, B> WPrism.Companion.prismOf(getter: WGetter<A, B>, setter: WSetter<A, B>): WPrism<A, B> {
    // Kotlin class delegation sends wget to getter and wset to setter.
    return object : WPrism<A, B>, WGetter<A, B> by getter, WSetter<A, B> by setter {
    }
}

fun <A, B> WPrism.Companion.prismFromFunctions(get: (A) -> Pair<String, Either<Throwable, B>>, set: (A?, B) -> Pair<String, Either<Throwable, A>>): WPrism<A, B> {
    return prismOf(WGetter.getterOf(get), WSetter.setterOf(set))
}

infix fun <A> WPrism<Unit, A>.phantom(y: WPrism<Unit, A>): PhantomWPrism<Unit, A> {
    // Pairs two Unit-rooted prisms so that decorate later transforms each of them.
    return PhantomWPrism(this, y)
}

fun <A, B> WPrism<A, B>.backedProperty(p: KMutableProperty0<A>): WPrism<Unit, B> {
    // The property p acts as the Unit-rooted source: reads call it and writes assign it. That
    // prism is then composed with this one.
    return (WPrism.prismOf(WGetter.getterOf<Unit, A> {
        val o: Either<Throwable, A> = try {
            Right(p())
        } catch (e: Throwable) {
            Left(e)
        }
        Pair("", o)
    }, object : WSetter<Unit, A> {
        override fun wset(where: Unit?, what: A): Pair<String, Either<Throwable, Unit>> {
            val o: Either<Throwable, Unit> = try {
                p.set(what)
                Right(Unit)
            } catch (e: Throwable) {
                Left(e)
            }
            return Pair("", o)
        }
    }) composePrisms this)
}
