/*
 * Tests the screens of two products against the server behind CoreServerBase, first through
 * presenters and view models directly, then through whole activities built by Robolectric.
 * Presenter results go into the shown queue, which next drains while running the main looper.
 * View-model tests collect stateFlow until a Success or Failed state. Activity tests log in a
 * user, poll with waitFor until the expected text is visible, tap views, and read the next started
 * activity or its url extra. Several tests edit the server's shared state under its lock to make a
 * list empty or malformed.
 */
package com.liulishuo.normandy

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import androidx.fragment.app.DialogFragment
import com.liulishuo.normandy.hongyear.reading.courselist.ui.CourseListActivity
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
import com.liulishuo.sprout.CoreServerBase
import com.liulishuo.sprout.mvi.CommonPageState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.liulishuo.normandy.hongyear.HongYearMainActivity
import com.liulishuo.normandy.hongyear.reading.pbllist.ui.PBLCourseListActivity
import com.liulishuo.sprout.game.GameActivity
import com.liulishuo.sprout.setuppage.SetUpActivity
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.web.WebActivityHelper
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.time.Duration

/**
 * The screens of both products fed from the server stand-in (app:B1-B5, C1-C5): what their presenters and view models
 * load, the main screens opened as the start path opens them, read from their views and the next screen, and the web
 * page the personal centre opens from the app config bundled with the app.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDataTest : CoreServerBase() {
    /**
     * Filled by the fake views' callbacks and drained in order by next, one item per load.
     */
    private val shown = LinkedBlockingQueue<Any>()

    /** Runs the main looper (the presenters subscribe on it) until the view is given something. */
    private fun next(): Any {
        // 400 rounds of idling, each followed by a poll of up to 25 ms, allow about ten seconds
        // before failing with "nothing shown".
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            shown.poll(25, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("nothing shown")
    }

    /**
     * Each callback pushes its argument into shown, so the test sees results in the order the
     * presenter delivers them; loading visibility is ignored.
     */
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
        // Class state 0 lists all three lessons.
        assertEquals(listOf("lesson-1", "lesson-2", "lesson-3"), (next() as ClassListResponse).classes.map { it.lessonId })
        // The same page with class state 2 returns only lesson-1.
        presenter.loadClassList(20, 1, 2, true)
        assertEquals(listOf("lesson-1"), (next() as ClassListResponse).classes.map { it.lessonId })
        presenter.loadPunchInState()
        // The punch-in state arrives through showPunchInState as its enum value.
        assertEquals(PunchInState.PUNCH_IN, next())

        // An empty classes array still gives a ClassListResponse, with no classes rather than an
        // error.
        synchronized(server.state) { server.state.getAsJsonObject("screens").add("classes", JsonArray()) }
        presenter.loadClassList(20, 1, 0, true)
        assertEquals(0, (next() as ClassListResponse).classes.size)
        // A string where a class object is expected fails to parse, so the presenter reports a
        // Throwable through showError.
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
        // The assertions expect 120 coins and one completed class for this user.
        assertEquals(120, (next() as Coin).coin)
        presenter.loadClassStatistics()
        assertEquals(1, (next() as ClassStatisticsResponse).completedClassCnt)
    }

    @Test
    fun readingCourseListOpensOnTheUsersGradeAndFailsOnAServerError() = runBlocking {
        logInAs("child-1002")
        // The view model is only created and its stateFlow read, so loading starts with no further
        // call. first stops at the first Success, within 10 s.
        val success = withTimeout(10_000) { CourseListViewModel().container.stateFlow.first { it is CourseListState.Success } }
        // no grade on the user: the first age segment
        assertEquals(1, (success as CourseListState.Success).ageSegmentType)
        assertEquals(listOf("The Little Red Hen"), success.courseList.map { it.title })

        // Replacing the courses with a bare string makes the next view model end in
        // CommonPageState.Failed.
        synchronized(server.state) { server.state.getAsJsonObject("screens").getAsJsonObject("reading").add("courses", JsonArray().apply { add("not a course") }) }
        withTimeout(10_000) { CourseListViewModel().container.stateFlow.first { it is CommonPageState.Failed } }
        // Makes the runBlocking body, and so the test function, return Unit rather than the state,
        // as a JUnit test needs.
        Unit
    }

    @Test
    fun mineShowsTheUsersReadingStatistics() = runBlocking {
        logInAs("child-1002")
        val success = withTimeout(10_000) { MineViewModel().container.stateFlow.first { it is MineState.Success } } as MineState.Success
        assertEquals("小红", success.userName)
        assertEquals(true, success.isGirl)
        // formatReadWords is already formatted text, so it is compared as a string.
        assertEquals("1250", success.userStatistic.formatReadWords)
        // The correct rate is compared exactly, with a delta of 0.0.
        assertEquals(87.5, success.userStatistic.objectiveCorrectRate, 0.0)
    }

    /** Runs the main looper until [find] gives a value (the requests answer on other threads). */
    private fun <T> waitFor(find: () -> T?): T {
        // Up to 400 rounds, each advancing the looper clock 50 ms and sleeping 25 ms of real time,
        // before failing with "not shown in time".
        repeat(400) {
            // the clock moves too, so that the lists lay out their rows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // find returns null until the screen is ready; its first non-null value ends the wait
            // and is returned.
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("not shown in time")
    }

    /**
     * Lists this view and all its descendants depth-first, each parent before its children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Keeps the texts of TextViews that are actually on screen; isShown also checks the ancestors'
     * visibility.
     */
    private fun View.texts(): List<String> = all().filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> Activity.visible(id: Int): T? = window.decorView.all().firstOrNull { it.id == id && it.isShown } as T?

    /** The page that the screen opened (PageRouter's pages take their route in "url"). */
    private fun Activity.nextPage(): String? = shadowOf(this).nextStartedActivity.getStringExtra("url")

    @Test
    fun courseScreenListsTheClassesAndATapStartsTheLessonInTheGame() {
        logInAs("child-1001")
        // setup takes the activity through creation to a resumed, visible state.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the screen's height shows one row a tab: the Uncompleted tab's is the class not yet learnt
        val list = waitFor { main.window.decorView.all().firstOrNull { it.id == R.id.rv_course && it.texts().contains("My family") } }
        // Walks up from the title to the view whose parent is the list, which is the row, so the
        // button is looked up within that one row.
        val row = list.all().first { it is TextView && it.text == "My family" }.let { title -> generateSequence(title) { it.parent as? View }.first { it.parent === list } }
        row.findViewById<View>(R.id.go_to_learn).performClick()
        val game = shadowOf(main).nextStartedActivity
        assertEquals(GameActivity::class.java.name, game.component!!.className)
        // The game is launched with JSON params naming the tapped lesson, lesson-2.
        assertTrue(game.getStringExtra(GameActivity.EXTRA_PARAMS)!!.contains("\"lessonId\":\"lesson-2\""))
    }

    @Test
    fun aGameRestartOpensTheGameAgainOnItsPage() {
        logInAs("child-1001")
        // Builds the extras for the restart request; the test expects MainActivity to open
        // GameActivity on TARGET_GAME_PAGE.
        val restart = android.os.Bundle().apply {
            putBoolean("NEED_TO_RESTART", true)
            putString("TARGET_GAME_PAGE", "restart-page")
            putString("LAUNCH_PARAMS", "{}")
            putInt("PROCESS_PID", 4242)
        }
        val intent = android.content.Intent().putExtra("RESTART_GAME_BUNDLE", restart)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Drains started activities until one targets GameActivity, skipping earlier starts; the
        // sequence ends at null.
        val game = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == GameActivity::class.java.name }
        assertEquals("restart-page", game?.getStringExtra(GameActivity.EXTRA_PAGE))
    }

    @Test
    fun punchInOpensItsSharePage() {
        logInAs("child-1001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the banner turns white once the server says the user may punch in
        waitFor { main.visible<TextView>(R.id.tv_punch_in_state)?.takeIf { it.currentTextColor == 0xffffffff.toInt() } }
        // The banner's background takes the click, and its route is read from the url extra by
        // nextPage.
        main.findViewById<View>(R.id.ll_punch_in_bg).performClick()
        assertEquals("/punchin/share", main.nextPage())
    }

    @Test
    fun discoveryListsVideosOpensOneAndShowsTheNetworkErrorPage() {
        logInAs("child-1001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting the selected item switches the screen to the discovery tab.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation_main).selectedItemId = R.id.menu_discovery
        val discovery = waitFor { main.visible<RecyclerView>(R.id.rv_discover_list)?.takeIf { it.texts().contains("Baby Shark") } }
        discovery.all().first { it is TextView && it.text == "Baby Shark" && it.isShown }.let { title ->
            generateSequence(title) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        }
        assertEquals("/LingoKids/Moldova/Video", main.nextPage())

        // Replaces the videos with a bare string so that the next load fails.
        synchronized(server.state) { server.state.getAsJsonObject("screens").getAsJsonObject("discovery").add("videos", JsonArray().apply { add("not a video") }) }
        // A fresh activity loads discovery again from the malformed data, and the test waits for
        // the network error layout to show.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        again.findViewById<BottomNavigationView>(R.id.bottomNavigation_main).selectedItemId = R.id.menu_discovery
        waitFor { again.visible<View>(R.id.layout_net_error) }
    }

    @Test
    fun personalCentreShowsTheCoinsAndOpensTheSettingsAndTheWeeklyReport() {
        logInAs("child-1001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation_main).selectedItemId = R.id.menu_personal_center
        // The coin count shown is 120, the same value the presenter test reads.
        waitFor { main.visible<TextView>(R.id.tv_diamond_count)?.takeIf { it.text == "120" } }
        main.findViewById<View>(R.id.rl_settings).performClick()
        // Settings opens SetUpActivity directly, not through a url route.
        assertEquals(SetUpActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        // the weekly report's page comes from the app config bundled with the app
        main.findViewById<View>(R.id.rl_study_weekly_report).performClick()
        // The web page's launch settings arrive as a serializable WebLaunchConfig under the config
        // extra.
        val web = shadowOf(main).nextStartedActivity.getSerializableExtra("config") as WebActivityHelper.WebLaunchConfig
        assertEquals("https://app-web.example/normandy/study-weekly-report", web.url)
        // The host read through SproutAppConfig equals Config.normandyHost.
        assertEquals(Config.normandyHost, SproutAppConfig.Host.getNormandyHost())
    }

    @Test
    fun readingHomeShowsRecentCoursesAndProjectsAndOpensAUnitListAndAllProjects() {
        logInAs("child-1002")
        val main = Robolectric.buildActivity(HongYearMainActivity::class.java).setup().get()
        // The reading home has two lists: recycler_view holds the courses and recycler_view2 the
        // projects.
        val courses = waitFor { main.visible<View>(com.liulishuo.normandy.hongyear.R.id.recycler_view)?.takeIf { it.texts().contains("The Little Red Hen") } }
        assertTrue(main.visible<View>(com.liulishuo.normandy.hongyear.R.id.recycler_view2)!!.texts().contains("Plant a seed"))

        courses.all().first { it.id == com.liulishuo.normandy.hongyear.R.id.reading_btn }.performClick()
        // waitFor also waits for the start itself, since nextStartedActivity gives null until the
        // click has led to a start.
        assertEquals("/Hongyear/Unit/List", waitFor { shadowOf(main).nextStartedActivity }.getStringExtra("url"))

        // "more" opens the full list of projects
        main.findViewById<View>(com.liulishuo.normandy.hongyear.R.id.pbl_entrance_view).performClick()
        // The activity is built from the intent the click started, so it opens the way the click
        // would open it.
        val projects = Robolectric.buildActivity(PBLCourseListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { projects.visible<View>(com.liulishuo.normandy.hongyear.R.id.recycler_view)?.takeIf { it.texts().contains("Plant a seed") } }

        // the second tab: the user's own page
        main.findViewById<BottomNavigationView>(com.liulishuo.normandy.hongyear.R.id.bottomNavigation_main).selectedItemId = com.liulishuo.normandy.hongyear.R.id.menu_mine
        // The user's page shows the name once MineViewModel's data has loaded.
        waitFor { main.visible<TextView>(com.liulishuo.normandy.hongyear.R.id.user_name_view)?.takeIf { it.text == "小红" } }
    }

    @Test
    fun readingHomeShowsThePendingEvaluationAndTheCourseListsGradePickerChangesTheGrade() {
        logInAs("child-1002")
        synchronized(server.state) {
            // Adds one pending evaluation, which makes the reading home show the reminder dialog;
            // the assertions below look for its title and counts there.
            server.state.getAsJsonObject("screens").getAsJsonObject("reading").getAsJsonArray("evaluations")
                .add(JsonParser.parseString("""{"courseId":"course-2","unitId":"unit-1","title":"Spring test","ageSegment":2,"activityCnt":5,"limit":150}"""))
        }
        val main = Robolectric.buildActivity(HongYearMainActivity::class.java).setup().get()
        // The dialog is found by its fragment tag once it has been added.
        val remind = waitFor { main.supportFragmentManager.findFragmentByTag("EvaluationRemindFragment") as DialogFragment? }
        assertTrue(remind.requireDialog().isShowing)
        assertTrue(remind.requireView().texts().containsAll(listOf("Spring test", "限时2分钟", "共5题")))
        remind.requireView().findViewById<View>(com.liulishuo.normandy.hongyear.R.id.goto_view).performClick()
        assertEquals("/Hongyear/Evaluation/Detail", waitFor { shadowOf(main).nextStartedActivity }.getStringExtra("url"))

        main.findViewById<View>(com.liulishuo.normandy.hongyear.R.id.course_entrance_view).performClick()
        val list = Robolectric.buildActivity(CourseListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { list.visible<View>(com.liulishuo.normandy.hongyear.R.id.recycler_view)?.takeIf { it.texts().contains("The Little Red Hen") } }
        list.findViewById<View>(com.liulishuo.normandy.hongyear.R.id.grade_selector).performClick()
        val picker = waitFor { list.supportFragmentManager.findFragmentByTag("GradeChooseFragment") as DialogFragment? }
        (picker.requireView().findViewById<ViewGroup>(com.liulishuo.normandy.hongyear.R.id.grade_group)).getChildAt(1).performClick()
        picker.requireView().findViewById<View>(com.liulishuo.normandy.hongyear.R.id.btn_confirm).performClick()
        waitFor { list.visible<View>(com.liulishuo.normandy.hongyear.R.id.recycler_view)?.takeIf { it.texts().contains("Charlotte's Web") } }
        assertEquals("3-5年级", list.findViewById<TextView>(com.liulishuo.normandy.hongyear.R.id.grade_selector).text)
    }
}
