/*
 * Tests how JavaScript calls reach annotated Kotlin methods and how results return as script.
 * GreetBridge is attached to the dispatcher under the Cocos tag with an evaluator that records
 * every script instead of running it, and it is detached after each test. dispatch routes by
 * method name and invokes the named JS callback with an error and a result; syncDispatch returns
 * the result directly.
 */
package com.liulishuo.lingococos2dx

import com.liulishuo.lingococos2dx.jsbridge.BaseJsBridge
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.CocosJsBridgeDispatcher
import com.liulishuo.lingococos2dx.jsbridge.JsEvaluator
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CocosJsBridgeTest {

    /**
     * The null passed to the base constructor is not used by these tests.
     */
    class GreetBridge : BaseJsBridge(null) {
        @JsMethod("greet")
        fun greet(params: JSONObject): String = "'hello ${params.getString("name")}'"

        @JsMethod("later")
        fun later(params: JSONObject, callback: Callback) = callback.success(params.getInt("n") + 1)

        @JsMethod("broken")
        fun broken(params: JSONObject): String = throw IllegalStateException("broken")
    }

    private val scripts = mutableListOf<String>()
    /**
     * Recording evaluator, so each callback invocation can be compared as text.
     */
    private val bridge = GreetBridge().attach(object : JsEvaluator {
        override fun evaluate(js: String) {
            scripts.add(js)
        }
    }, CocosJsBridgeDispatcher.COCOS_BRIDGE_TAG)

    @After
    fun detach() = bridge.detach()

    @Test
    fun jsCallReachesTheAnnotatedMethodAndItsCallbackRunsInJs() {
        CocosJsBridgeDispatcher.dispatch("greet", """{"name":"Tom"}""", "onGreet")
        CocosJsBridgeDispatcher.dispatch("later", """{"n":1}""", "onLater")
        // A callback named "undefined" produces no script, which is why only two scripts are
        // expected.
        CocosJsBridgeDispatcher.dispatch("greet", """{"name":"Ann"}""", "undefined")

        // Successful calls produce "callback(null,result)", with null in the error slot.
        assertEquals(listOf("onGreet(null,'hello Tom')", "onLater(null,2)"), scripts)
        assertEquals("'hello Ann'", CocosJsBridgeDispatcher.syncDispatch("greet", """{"name":"Ann"}"""))
    }

    @Test
    fun failuresReachJsAsErrors() {
        CocosJsBridgeDispatcher.dispatch("broken", "{}", "onBroken")
        CocosJsBridgeDispatcher.dispatch("greet", "not json", "onBad")

        // A method that throws yields an error object as the callback's sole argument, with
        // errorCode -1000.
        val broken = JSONObject(scripts[0].removePrefix("onBroken(").removeSuffix(")"))
        assertEquals(-1000, broken.getInt("errorCode"))
        // Parameters that are not JSON fail before the method runs, with errorCode 1001.
        assertTrue(scripts[1], scripts[1].startsWith("onBad({\"errorCode\":1001"))
        // An unknown method yields null from the sync path.
        assertNull(CocosJsBridgeDispatcher.syncDispatch("missing", "{}"))
    }
}
