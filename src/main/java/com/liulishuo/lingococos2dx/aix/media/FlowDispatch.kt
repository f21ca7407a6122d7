/*
 * Fans each lifecycle call out to its child flows in the order they were added, while holding the
 * object lock. If a child throws, the children after it miss that call, and the exception goes to
 * the bound error handler. When no handler is bound, the exception is dropped. Preparation works
 * differently: it runs the children one at a time, each starting from the previous child's
 * completion callback.
 */
package com.liulishuo.lingococos2dx.aix.media

open class FlowDispatch : IMediaFlow {

    private var errorHandler: ((e: Exception) -> Unit)? = null

    private val flows = ArrayList<IMediaFlow>()

    @Synchronized
    fun addFlow(mediaFlow: IMediaFlow) {
        flows.add(mediaFlow)
    }

    /**
     * Passes e to the bound handler, or does nothing when none is bound.
     */
    @Synchronized
    fun reportError(e: Exception) = errorHandler?.invoke(e) ?: Unit

    @Synchronized
    override fun onRelease() = try {
        flows.forEach { it.onRelease() }
    } catch (e: Exception) {
        errorHandler?.invoke(e) ?: Unit
    } finally {
        // Runs even when a child throws, so the list is always empty afterwards and later calls
        // reach no children.
        flows.clear()
    }


    @Synchronized
    override fun onCreate() = try {
        flows.forEach { it.onCreate() }
    } catch (e: Exception) {
        errorHandler?.invoke(e) ?: Unit
    }

    @Synchronized
    override fun onStart() = try {
        flows.forEach { it.onStart() }
    } catch (e: Exception) {
        errorHandler?.invoke(e) ?: Unit
    }

    @Synchronized
    override fun onStop() = try {
        flows.forEach { it.onStop() }
    } catch (e: Exception) {
        errorHandler?.invoke(e) ?: Unit
    }

    @Synchronized
    override fun onPrepare(complete: () -> Unit) {
        // With no children, complete runs at once.
        if (flows.size == 0) return complete()

        var current = 0

        // Prepares the flows one after another; complete runs after the last one.
        fun prepareNext() {
            flows[current].onPrepare {
                // Example: with two flows, the first callback makes current 1 and prepares
                // flows[1]; the second makes it 2, equal to size, so complete runs.
                current++

                if (current == flows.size) {
                    complete()
                } else {
                    prepareNext()
                }
            }
        }

        prepareNext()
    }

    @Synchronized
    override fun enable(enabled: Boolean) = try {
        flows.forEach { it.enable(enabled) }
    } catch (e: Exception) {
        errorHandler?.invoke(e) ?: Unit
    }

    @Synchronized
    override fun bindErrorHandle(handler: (e: Exception) -> Unit) {
        // Only flows already added are given the handler; flows added later through addFlow do not
        // receive it.
        this.errorHandler = handler
        flows.forEach { it.bindErrorHandle(handler) }
    }
}
