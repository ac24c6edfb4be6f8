/*
 * Each id of the bottom bar's four tabs is matched to a fragment held by MainActivity, and
 * switchFragment then shows that fragment. An id that matches none of the four does nothing.
 */
package navigation

import com.ismaeldivita.chipnavigation.ChipNavigationBar
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.activitys.MainActivity

/** The bottom bar's listener: shows the fragment of the tab that was selected. */
class NavigationItemListener(private val kind: Int, private val activity: MainActivity) :
    ChipNavigationBar.OnItemSelectedListener {

    override fun onItemSelected(id: Int) {
        when (id) {
            R.id.menuTimer -> activity.switchFragment(activity.timerFragment)
            R.id.menuMobility -> activity.switchFragment(activity.mobilityFragment)
            // The menuAi tab opens the challenge fragment.
            R.id.menuAi -> activity.switchFragment(activity.challengeFragment)
            R.id.menuSettings -> activity.switchFragment(activity.settingsFragment)
        }
    }
}
