/*
 * Shows one of its inflated children according to an A/B test named by a layout attribute. Once
 * inflation finishes, each child is registered under its name with a callback that reveals it.
 * setABTestClient must then build the test from those callbacks before start runs it. Detaching
 * from the window cancels the test.
 */
package com.liulishuo.sprout.abtest.abtestbase

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.liulishuo.sprout.R

class ABTestParentView : FrameLayout {
  private lateinit var testName: String
  private lateinit var default: String
  private var abTest: IABTest? = null
  private val childViews = HashMap<String, ABTestChildView>()
  private val callbacks = ArrayList<OnABChoiceCallBack>()

  constructor(context: Context, set: AttributeSet?) : super(context, set) {
    val array = context.obtainStyledAttributes(set, R.styleable.ABTestParentView)
    // A missing attribute leaves the test name empty.
    testName = array.getString(R.styleable.ABTestParentView_ab_text_name) ?: ""
    array.recycle()
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    initData()
  }

  // Every child starts hidden; the chosen one is shown once the test result is known
  private fun initData() {
    (0 until childCount).forEach {
      // Every direct child must be an ABTestChildView, or this cast throws.
      val view = getChildAt(it) as ABTestChildView
      childViews[view.childName] = view
      view.visibility = View.GONE
      callbacks.add(object : OnABChoiceCallBack(view.childName) {
        override fun onChosen() {
          view.visibility = View.VISIBLE
        }
      })
      // With several defaults the last wins; with none, setABTestClient throws because default is
      // never set.
      if (view.isDefault) {
        default = view.childName
      }
    }
  }

  fun setABTestClient(abTestFactory: ABTestFactory) {
    abTest = abTestFactory.create(testName, default, callbacks.toTypedArray())
  }

  fun start() {
    // Throws unless setABTestClient ran first.
    abTest!!.start()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    if (abTest != null) {
      abTest!!.cancel()
    }
  }
}
