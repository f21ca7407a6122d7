// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout activity_main_hongyear
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.activity_main_hongyear

import android.app.Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.liulishuo.normandy.R

/**
 * Same name and id as the accessor in activity_main_normandy, so the import decides which one is
 * used.
 */
val Activity.bottomNavigation_main: BottomNavigationView get() = findViewById(R.id.bottomNavigation_main)
