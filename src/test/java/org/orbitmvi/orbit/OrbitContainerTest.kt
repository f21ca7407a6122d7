package org.orbitmvi.orbit

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrbitContainerTest {

    /** Set up as the app's ViewModels are: a lazy container whose onCreate starts intents. */
    class CounterViewModel : ViewModel(), ContainerHost<Int, String> {
        override val container: Container<Int, String> by lazy { container(0) { add(1) } }

        fun add(n: Int) = intent {
            reduce { state + n }
            postSideEffect("added $n")
        }
    }

    @Test
    fun intentsReduceStateAndPostSideEffects() = runBlocking {
        val viewModel = CounterViewModel()
        viewModel.add(2)

        withTimeout(5_000) {
            assertEquals(3, viewModel.container.stateFlow.first { it == 3 })
            assertEquals(setOf("added 1", "added 2"), viewModel.container.sideEffectFlow.take(2).toList().toSet())
        }
    }
}
