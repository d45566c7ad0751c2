/*
 * Checks the two routes through the main screen's navigation. One is the introduction pager, whose
 * last page opens MainActivity. The other is the bottom navigation, which swaps the nav host's
 * fragments and carries the task badge that TaskInterface updates.
 */
package com.example.magictools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.magictools.mytask.TaskInterface;
import com.example.magictools.ui.dashboard.DashboardFragment;
import com.example.magictools.ui.home.HomeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends PhoneTestBase {

    /**
     * The nav host fragment keeps its destinations in its child manager, and the primary
     * navigation fragment there is the one currently on screen.
     */
    static Fragment shownFragment(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void introductionLastPageOpensMain() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.introductory_viewPager);
        // Five pages means index 4 is the last one.
        assertEquals(5, pager.getAdapter().getCount());

        pager.setCurrentItem(4);
        // Waits, idling the main looper, until the last page's open button exists in the pager,
        // and only then taps it.
        waitFor("the last page", () -> pager.findViewById(R.id.btn_open) != null);
        pager.findViewById(R.id.btn_open).performClick();
        open(MainActivity.class);
        // Opening main also finishes the introduction, so it is not left behind on the back stack.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void bottomNavigationSwitchesTabsAndCarriesTheBadge() {
        MainActivity main = startMain();
        BottomNavigationView navView = main.findViewById(R.id.nav_view);
        // The activity publishes its bottom bar through TaskInterface.navView, and the task code
        // must hold this very instance to reach the badge.
        assertSame(navView, TaskInterface.navView);
        assertTrue(shownFragment(main) instanceof HomeFragment);

        navView.setSelectedItemId(R.id.navigation_dashboard);
        waitFor("the file tab", () -> shownFragment(main) instanceof DashboardFragment);
        // The badge starts hidden, and displayItemNum with the counts 1 and 1 makes it visible.
        assertEquals(View.GONE, navView.findViewById(R.id.tv_msg_count).getVisibility());

        TaskInterface.displayItemNum(navView, 1, 1);
        assertEquals(View.VISIBLE, navView.findViewById(R.id.tv_msg_count).getVisibility());

        navView.setSelectedItemId(R.id.navigation_home);
        waitFor("the home tab", () -> shownFragment(main) instanceof HomeFragment);
    }
}
