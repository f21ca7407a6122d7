package com.liulishuo.normandy

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.liulishuo.normandy.home.ClassHomeApi
import com.liulishuo.normandy.home.ClassListResponse
import com.liulishuo.normandy.home.ClassState
import com.liulishuo.normandy.home.PunchInState
import com.liulishuo.normandy.home.contract.ClassHomeContract
import com.liulishuo.normandy.home.contract.ClassHomePresenter
import com.liulishuo.normandy.hongyear.mine.MineState
import com.liulishuo.normandy.hongyear.mine.MineViewModel
import com.liulishuo.normandy.hongyear.reading.courselist.CourseListState
import com.liulishuo.normandy.hongyear.reading.courselist.CourseListViewModel
import com.liulishuo.normandy.personalcenter.ClassStatisticsResponse
import com.liulishuo.normandy.personalcenter.Coin
import com.liulishuo.normandy.personalcenter.contract.PersonalCenterContract
import com.liulishuo.normandy.personalcenter.contract.PersonalCenterPresenter
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.mvi.CommonPageState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.web.WebActivityHelper
import org.robolectric.Robolectric
import stubserver.StubServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * What the screens of both products show, as their presenters and view models load it from the server stand-in
 * (app:B2, B3, B5, C3, C5), and the web page the personal centre opens from the app config bundled with the app.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDataTest {
    private lateinit var server: StubServer
    private val shown = LinkedBlockingQueue<Any>()

    @Before
    fun start() {
        server = StubServer.start().pointJvmAtIt()
        // The app's API clients, built at its start, are built again to trust the stand-in's certificate.
        Api.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = server.close()

    /** Gives the seed user a session on the stand-in and caches it in the app, as a log-in does. */
    private fun logInAs(accountId: String) {
        synchronized(server.state) {
            val account = server.state.getAsJsonObject("account")
            if (!account.has("tokens")) account.add("tokens", JsonObject())
            account.getAsJsonObject("tokens").addProperty("token-$accountId", accountId)
        }
        UserManager.setToken("token-$accountId")
        UserManager.saveUser(Api.createService(ClassHomeApi::class.java).fetchUser().blockingFirst())
    }

    /** Runs the main looper (the presenters subscribe on it) until the view is given something. */
    private fun next(): Any {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            shown.poll(25, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("nothing shown")
    }

    private inner class HomeView : ClassHomeContract.View {
        override lateinit var presenter: ClassHomeContract.Presenter
        override fun setLoadingVisible(visible: Boolean) {}
        override fun showPunchInState(state: PunchInState) { shown.add(state) }
        override fun showClassList(response: ClassListResponse, isLoadMoreOperation: Boolean) { shown.add(response) }
        override fun showError(error: Throwable, isLoadMoreOperation: Boolean) { shown.add(error) }
        override fun showClassState(state: ClassState) { shown.add(state) }
    }

    @Test
    fun courseTabsListTheirClassesAndThePunchInStateComesFromTheServer() {
        logInAs("child-1001")
        val presenter = ClassHomePresenter(HomeView())
        // called as CourseBaseFragment calls it: page size, page, the tab's class state
        presenter.loadClassList(20, 1, 0, true)
        assertEquals(listOf("lesson-1", "lesson-2", "lesson-3"), (next() as ClassListResponse).classes.map { it.lessonId })
        presenter.loadClassList(20, 1, 2, true)
        assertEquals(listOf("lesson-1"), (next() as ClassListResponse).classes.map { it.lessonId })
        presenter.loadPunchInState()
        assertEquals(PunchInState.PUNCH_IN, next())

        synchronized(server.state) { server.state.getAsJsonObject("screens").add("classes", JsonArray()) }
        presenter.loadClassList(20, 1, 0, true)
        assertEquals(0, (next() as ClassListResponse).classes.size)
        synchronized(server.state) { server.state.getAsJsonObject("screens").add("classes", JsonArray().apply { add("not a class") }) }
        presenter.loadClassList(20, 1, 0, true)
        next().let { assert(it is Throwable) { "shown: $it" } }
    }

    @Test
    fun personalCentreShowsCoinsAndClassStatistics() {
        logInAs("child-1001")
        val presenter = PersonalCenterPresenter(object : PersonalCenterContract.View {
            override lateinit var presenter: PersonalCenterContract.Presenter
            override fun setLoadingVisible(visible: Boolean) {}
            override fun showCoin(coin: Coin) { shown.add(coin) }
            override fun showClassStatistics(response: ClassStatisticsResponse) { shown.add(response) }
        })
        presenter.loadCoin()
        assertEquals(120, (next() as Coin).coin)
        presenter.loadClassStatistics()
        assertEquals(1, (next() as ClassStatisticsResponse).completedClassCnt)
    }

    @Test
    fun personalCentresWeeklyReportOpensTheWebRouteOfTheBundledConfig() {
        logInAs("child-1001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation_main).selectedItemId = R.id.menu_personal_center
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.rl_study_weekly_report).performClick()
        val web = shadowOf(main).nextStartedActivity.getSerializableExtra("config") as WebActivityHelper.WebLaunchConfig
        assertEquals("https://app-web.example/normandy/study-weekly-report", web.url)
        assertEquals(Config.normandyHost, SproutAppConfig.Host.getNormandyHost())
    }

    @Test
    fun readingCourseListOpensOnTheUsersGradeAndFailsOnAServerError() = runBlocking {
        logInAs("child-1002")
        val success = withTimeout(10_000) { CourseListViewModel().container.stateFlow.first { it is CourseListState.Success } }
        // no grade on the user: the first age segment
        assertEquals(1, (success as CourseListState.Success).ageSegmentType)
        assertEquals(listOf("The Little Red Hen"), success.courseList.map { it.title })

        synchronized(server.state) { server.state.getAsJsonObject("screens").getAsJsonObject("reading").add("courses", JsonArray().apply { add("not a course") }) }
        withTimeout(10_000) { CourseListViewModel().container.stateFlow.first { it is CommonPageState.Failed } }
        Unit
    }

    @Test
    fun mineShowsTheUsersReadingStatistics() = runBlocking {
        logInAs("child-1002")
        val success = withTimeout(10_000) { MineViewModel().container.stateFlow.first { it is MineState.Success } } as MineState.Success
        assertEquals("小红", success.userName)
        assertEquals(true, success.isGirl)
        assertEquals("1250", success.userStatistic.formatReadWords)
        assertEquals(87.5, success.userStatistic.objectiveCorrectRate, 0.0)
    }
}
