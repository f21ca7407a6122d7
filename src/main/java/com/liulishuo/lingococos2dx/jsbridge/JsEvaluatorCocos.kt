package com.liulishuo.lingococos2dx.jsbridge

import com.liulishuo.lingococos2dx.CocosContext
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge

/**
 * Runs callback scripts in the game's JS engine, on the cocos thread.
 */
class JsEvaluatorCocos : JsEvaluator {
    override fun evaluate(js: String) {
        // The script runs later on the cocos thread, never on the caller's thread.
        CocosContext.runInCocosThread {
            Cocos2dxJavascriptJavaBridge.evalString(js)
        }
    }
}
