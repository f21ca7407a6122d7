/*
 * Exposes one shared internal coroutine dispatcher, backed by the IO dispatcher.
 */
package org.orbitmvi.orbit.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal val dispatcher: CoroutineDispatcher = Dispatchers.IO
