/*
 * Wraps an Orbit container of PageState and SideEffect in an Android ViewModel that can be backed
 * by a cache. Creating the container runs initialize, which starts the cache logic, and then
 * onCreate, which calls the subclass's setUp. When a CacheConfig is set, a cached state of the
 * configured class is published early, and later fresh states of that class are saved. Uncaught
 * coroutine exceptions replace the state with CommonPageState.Failed holding the stack trace.
 */
package com.liulishuo.sprout.mvi

import android.util.Log
import androidx.lifecycle.ViewModel
import com.liulishuo.sprout.utils.SproutLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collect
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

abstract class BaseViewModel(
    private val simpleCacheRepoRepository: ISimpleCacheRepoRepository = SimpleCacheRepoRepository
) : ViewModel(), ContainerHost<PageState, SideEffect> {

    /**
     * Read once inside initCache's intent; if it is still null then, nothing is loaded or saved.
     */
    private var cacheConfig: CacheConfig? = null

    fun setCacheConfig(config: CacheConfig) {
        this.cacheConfig = config
    }

    override val container: Container<PageState, SideEffect> by lazy {
        // Reduces from a new intent, so an exception in any intent replaces whatever state was
        // shown with Failed.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            intent {
                reduce {
                    SproutLog.e(TAG, "handle uncaught exception", throwable)
                    CommonPageState.Failed(Log.getStackTraceString(throwable))
                }
            }
        }
        container(
            CommonPageState.Uninitialized,
            settings = Container.Settings(exceptionHandler = exceptionHandler)
        ) {
            // initCache's intents are launched before any that setUp starts.
            initialize()
            onCreate()
        }
    }

    open fun initialize() {
        initCache()
    }

    open fun onCreate() {
        setUp()
    }

    abstract fun setUp()

    open fun isCacheEnabled(): Boolean = true


    /**
     * Publishes a cached state of the configured type, then saves every
     * non-cached state of that type that the container emits.
     */
    private fun initCache() {
        intent {
            cacheConfig?.let { cacheConfig ->
                intent {

                    // Loading runs in its own nested intent so the outer intent can go straight on
                    // to collecting stateFlow below.
                    val cacheData =
                        simpleCacheRepoRepository.loadState(cacheConfig.cacheKey, cacheConfig.kClazz.java)
                    if (cacheData != null) {
                        SproutLog.d(TAG, "cache hit ${cacheConfig.cacheKey} $cacheData")
                        val pass = passState(cacheData)
                        // passState may map the cached state to another class, and then nothing is
                        // published.
                        if (pass::class.java == cacheConfig.kClazz.java) {
                            reduce {
                                // If a fresh state of that class is already showing, it is kept
                                // and the cached one is dropped. For example, if setUp reduces to
                                // kClazz before the load returns, the cache is never shown.
                                if (state::class.java != cacheConfig.kClazz.java) {
                                    SproutLog.d(
                                        TAG,
                                        "publish cache  ${cacheConfig.cacheKey} ${cacheData.hashCode()}"
                                    )
                                    pass.isCache = true
                                    pass
                                } else {
                                    state
                                }
                            }
                        }
                    } else {
                        SproutLog.d(TAG, "cache miss ${cacheConfig.cacheKey}")
                    }
                }

                // Keeps this outer intent suspended while the flow is collected, and states of
                // other classes are ignored.
                container.stateFlow.collect {
                    SproutLog.d(
                        TAG,
                        "receive state isCache ${it.isCache} ${it::class.java} ${it.hashCode()}"
                    )
                    if (it::class.java == cacheConfig.kClazz.java) {
                        intent {
                            // States published from the cache are flagged by pass.isCache = true
                            // and skipped here, so only freshly produced states are written back.
                            if (!it.isCache) {
                                SproutLog.d(
                                    TAG,
                                    "save cache ${cacheConfig.cacheKey} value $it"
                                )
                                simpleCacheRepoRepository.saveState(cacheConfig.cacheKey, it)
                            }
                        }
                    }
                }


            }
        }
    }

    /**
     * Lets a subclass adjust a cached state before it is published; by default the state is
     * returned unchanged.
     */
    open suspend fun passState(state: PageState): PageState {
        return state
    }


    companion object {
        private val TAG = "BaseViewModel"
    }
}

/**
 * Stored as an attribute through PageStateAttrFactory and read as false when never set, so only
 * states flagged in initCache count as cached.
 */
var PageState.isCache: Boolean
	get() = PageStateAttrFactory.getAttr(this, "isCache") ?: false
	set(value) {
		PageStateAttrFactory.putAttr(this, "isCache", value)
	}
