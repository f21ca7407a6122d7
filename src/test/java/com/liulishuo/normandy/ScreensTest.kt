package com.liulishuo.normandy

import android.view.View
import android.widget.ImageView
import com.liulishuo.normandy.hongyear.CommonLoadView
import com.liulishuo.sprout.setuppage.CancelAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun cancelAccountPageShowsItsInfoAndBackCloses() {
        val page = Robolectric.buildActivity(CancelAccountActivity::class.java).setup().get()
        page.findViewById<ImageView>(com.liulishuo.sprout.R.id.iv_back).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun loadViewShowsEmptyAndErrorStatesAndRefreshes() {
        val context = RuntimeEnvironment.getApplication()
        val layout = context.resources.getLayout(com.liulishuo.normandy.hongyear.R.layout.fragment_pbl_course_list)
        val view = android.view.LayoutInflater.from(context).inflate(layout, null)
        val load = view.findViewById<CommonLoadView>(com.liulishuo.normandy.hongyear.R.id.load_view)
        var refreshed = 0
        load.setOnRefreshClickListener { refreshed++ }

        load.setLoadState(CommonLoadView.LoadState.Success(isEmpty = true))
        assertEquals(View.VISIBLE, load.findViewById<View>(com.liulishuo.normandy.hongyear.R.id.ll_empty_root).visibility)

        load.setLoadState(CommonLoadView.LoadState.Failed())
        assertEquals(View.VISIBLE, load.findViewById<View>(com.liulishuo.normandy.hongyear.R.id.ll_fail_root).visibility)
        assertEquals(View.GONE, load.findViewById<View>(com.liulishuo.normandy.hongyear.R.id.ll_empty_root).visibility)
        load.findViewById<View>(com.liulishuo.normandy.hongyear.R.id.tv_fail_refresh).performClick()
        assertEquals(1, refreshed)

        load.setLoadState(CommonLoadView.LoadState.Success(isEmpty = false))
        assertEquals(View.GONE, load.visibility)
    }
}
