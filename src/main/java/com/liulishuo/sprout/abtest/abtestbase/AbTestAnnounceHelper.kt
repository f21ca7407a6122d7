/*
 * Turns an object's annotated public methods into A/B test branches. The object's class must carry
 * ABTest, whose name and sticky and random flags go to the factory. Each method tagged
 * ABTestMethod becomes a callback that reflectively invokes it on the object when its name is
 * chosen.
 */
package com.liulishuo.sprout.abtest.abtestbase

import com.liulishuo.sprout.utils.SproutLog
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

open class AbTestAnnounceHelper(private val abTestFactory: ABTestFactory,
    private val obj: Any) {
  val abTest: IABTest
  private val methodsByName = HashMap<String, TestMethod>()
  private lateinit var methodDefault: TestMethod
  private val TAG = "AbTestAnnounceHelper"

  init {
    // Construction fails at once without the class annotation.
    val anno = obj.javaClass.getAnnotation(ABTest::class.java)
        ?: throw IllegalArgumentException("must announce by abTest")
    val callbacks = ArrayList<OnABChoiceCallBack>()
    // Each public method annotated with ABTestMethod becomes one test branch
    obj.javaClass.methods.forEach {
      val methodAnno = it.getAnnotation(ABTestMethod::class.java)
      if (methodAnno != null) {
        val method = TestMethod(methodAnno.name, it)
        methodsByName[method.methodName] = method
        callbacks.add(object : OnABChoiceCallBack(method.methodName) {
          override fun onChosen() {
            callMethod(method)
          }
        })
        // If several methods are marked default, which one wins depends on that order; if none is
        // marked, the create call below throws.
        if (methodAnno.isDefault) {
          methodDefault = method
        }
      }
    }
    abTest = abTestFactory.create(anno.name, methodDefault.methodName, callbacks.toTypedArray(),
        anno.isSticky, anno.isRandom)
  }

  private fun callMethod(method: TestMethod) {
    try {
      // The method is invoked with no arguments, so branch methods must take no parameters; access
      // and target failures are logged, not rethrown.
      method.method?.invoke(obj)
    } catch (e: IllegalAccessException) {
      e.printStackTrace()
      SproutLog.e(TAG, "callMethod fail " + this.toString(), e)
    } catch (e: InvocationTargetException) {
      e.printStackTrace()
      SproutLog.e(TAG, "callMethod fail " + this.toString(), e)
    }
  }

  private inner class TestMethod(var methodName: String, var method: Method?) {
    override fun hashCode(): Int {
      return method?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
      return method == other
    }
  }
}
