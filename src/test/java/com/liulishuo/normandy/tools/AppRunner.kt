package com.liulishuo.normandy.tools

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import java.time.Duration

/**
 * Starts the app under Robolectric: the launcher Activity of the manifest (or -Dapp.activity=...),
 * with the server stand-in (stubs/server) running and the app's hosts pointed at it,
 * and prints the visible views of each screen it reaches with their ids and texts. On the way it does what a
 * user does: agrees to the privacy dialog and logs in as -Dapp.user/-Dapp.password (course/course123 by default).
 * Not a test (its name does not end in Test); run it with `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner::class)
class AppRunner {

    @Test
    fun start() {
        // The server is never closed here. It lives until main ends the JVM.
        StubServer.start().pointJvmAtIt()
        val context = RuntimeEnvironment.getApplication()
        // the app built its clients at start, before the JVM trusted the stand-in's certificate
        com.liulishuo.sprout.api.Api.init(context)
        // The property wins when it is set, and an empty value counts as unset.
        val name = System.getProperty("app.activity").orEmpty().ifEmpty {
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            // The first launcher match is taken. With several launchers, the package manager's
            // order decides which one.
            context.packageManager.queryIntentActivities(launcher, 0).firstOrNull()?.activityInfo?.name
        }
        if (name == null) {
            println("== no launcher Activity in the manifest yet: the app's screens are not in the build")
            return
        }
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The loop ends when nothing new starts within the wait, when the intent has no component,
        // or when a screen starts itself again. The last case stops a screen that reopens itself
        // from looping forever.
        while (true) {
            printScreen(activity)
            act(activity)
            // the screen the run ends on, again once its data has loaded
            val next = waitForNextActivity(activity) ?: run { printScreen(activity); break }
            val cls = next.component?.className ?: break
            if (cls == activity.javaClass.name) break
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(cls) as Class<Activity>, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // a screen that stays (a refused log-in) tells why in a toast
        ShadowToast.getTextOfLatestToast()?.let { println("-- toast \"$it\"") }
    }

    /** The user's part: agree to a shown privacy dialog; fill in and send a login form. */
    private fun act(activity: Activity) {
        // Dialog fragments have windows of their own, so their views are not under the Activity's
        // decor view. Both roots are searched.
        val roots = listOf(activity.window.decorView) +
            ((activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
                .mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView })
        fun find(name: String): View? = roots.firstNotNullOfOrNull { root ->
            val id = activity.resources.getIdentifier(name, "id", activity.packageName)
            // getIdentifier returns 0 for an unknown name, and such a name is skipped instead of
            // searched for.
            if (id == 0) null else root.findViewById<View>(id)
        }
        find("tv_agree_and_continue")?.let { println("-- agree"); it.performClick() }
        val user = find("username") as? EditText
        val password = find("password") as? EditText
        if (user != null && password != null) {
            val name = System.getProperty("app.user").orEmpty().ifEmpty { "course" }
            println("-- log in as $name")
            user.setText(name)
            password.setText(System.getProperty("app.password").orEmpty().ifEmpty { "course123" })
            (find("cb_user_notice") as? CheckBox)?.isChecked = true
            find("btn")?.performClick()
        }
    }

    /** The next Activity the screen starts, waiting up to 20 s for background work and delayed posts. */
    private fun waitForNextActivity(activity: Activity): Intent? {
        repeat(200) {
            // idleFor moves the clock by 100 ms, so delayed posts run too, unlike idle(). Together
            // with the 100 ms sleep, 200 rounds give about 20 s of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun printScreen(activity: Activity) {
        println("== ${activity.javaClass.name} title='${activity.title}'")
        printView(activity.window.decorView, 0)
    }

    private fun printView(view: View, depth: Int) {
        // GONE and INVISIBLE views are both skipped, together with everything under them.
        if (view.visibility != View.VISIBLE) return
        // Ids without a resource entry, such as ones made at run time, throw here and are printed
        // without a name.
        val id = if (view.id != View.NO_ID) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" }.orEmpty()
        println("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), depth + 1)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Running the class through JUnit lets the Robolectric runner set up Android. The exit
            // code is 1 when the run fails.
            val result = JUnitCore.runClasses(AppRunner::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
