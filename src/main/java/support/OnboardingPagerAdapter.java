/*
 * Supplies the onboarding ViewPager2 with five pages, building a new page fragment for a position
 * each time the pager asks; the launcher given is kept in a public field.
 */
package support;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.meldetix.timerwodapp.fragments.FragmentOB1;
import com.meldetix.timerwodapp.fragments.FragmentOB2;
import com.meldetix.timerwodapp.fragments.FragmentOB3;
import com.meldetix.timerwodapp.fragments.FragmentOB4;
import com.meldetix.timerwodapp.fragments.FragmentOB5;

/** The onboarding pager's five pages, FragmentOB1..FragmentOB5. */
public final class OnboardingPagerAdapter extends FragmentStateAdapter {
    public final ActivityResultLauncher<?> launcher;

    public OnboardingPagerAdapter(FragmentActivity activity, ActivityResultLauncher<?> launcher) {
        super(activity);
        this.launcher = launcher;
    }

    @Override
    public Fragment createFragment(int position) {
        // Positions 0 to 3 map to the first four pages; default takes position 4 and any other
        // value, so an out-of-range position still yields FragmentOB5.
        switch (position) {
            case 0:
                return new FragmentOB1();
            case 1:
                return new FragmentOB2();
            case 2:
                return new FragmentOB3();
            case 3:
                return new FragmentOB4();
            default:
                return new FragmentOB5();
        }
    }

    @Override
    public int getItemCount() {
        // Must stay equal to the pages createFragment can return: four cases plus the default.
        return 5;
    }
}
