/*
 * Records once, when the companion is first used, whether RecyclerView, its
 * getChildAdapterPosition(View) method and ViewPager can be loaded. It also offers type checks
 * that test those flags before testing against the classes. ViewUtils consults these checks to
 * choose how it describes a view's position.
 */
package com.liulishuo.thanos.user.behavior

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

class Utils {
    companion object {
        private var recyclerViewPresent = true

        private var childPositionApiPresent = true

        private var viewPagerPresent = true

        // Probe at runtime which optional AndroidX classes and methods are available
        init {
            // A missing class clears both RecyclerView flags, a missing method clears only the
            // method flag, and any other exception leaves both flags true.
            try {
                Class.forName("androidx.recyclerview.widget.RecyclerView").getDeclaredMethod(
                    "getChildAdapterPosition",
                    View::class.java
                )
            } catch (cnf: ClassNotFoundException) {
                recyclerViewPresent = false
                childPositionApiPresent = false
            } catch (nsm: NoSuchMethodException) {
                childPositionApiPresent = false
            } catch (e: Exception) {

            }

            try {
                Class.forName("androidx.viewpager.widget.ViewPager")
            } catch (cnf: ClassNotFoundException) {
                viewPagerPresent = false
            } catch (e: Exception) {

            }
        }

        fun isRecyclerViewPresent(): Boolean {
            return recyclerViewPresent
        }

        fun isChildPositionApiPresent(): Boolean {
            return childPositionApiPresent
        }

        fun isViewPagerPresent(): Boolean {
            return viewPagerPresent
        }

        /**
         * The setters override the probed results; for example, setting the RecyclerView flag to
         * false makes isRecyclerView false and getRecyclerChildPosition return -1.
         */
        fun setRecyclerViewPresent(present: Boolean) {
            recyclerViewPresent = present
        }

        fun setChildPositionApiPresent(present: Boolean) {
            childPositionApiPresent = present
        }

        fun setViewPagerPresent(present: Boolean) {
            viewPagerPresent = present
        }
        
        fun isRecyclerView(viewParent: Any?): Boolean {
            // The && operator short-circuits, so the RecyclerView instance check runs only when
            // the class was found; isViewPager does the same for ViewPager.
            return (isRecyclerViewPresent() && viewParent != null
                    && viewParent is RecyclerView)
        }

        fun isViewPager(viewParent: Any?): Boolean {
            return (isViewPagerPresent() && viewParent != null
                    && viewParent is ViewPager)
        }
    }
}
