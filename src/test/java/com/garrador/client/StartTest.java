/*
 * Covers the app's entry screens under Robolectric. GuideActivity's three-page pager hides its
 * button until the last page, and that button leads to login. MainActivity hosts two ride tabs,
 * each a fragment with a price label, and asks for the call permission at startup.
 */
package com.garrador.client;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garrador.client.activity.GuideActivity;
import com.garrador.client.activity.LoginActivity;
import com.garrador.client.activity.MainActivity;
import com.garrador.client.fragment.NomalLineFragment;
import com.garrador.client.fragment.OnlyCarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void guideShowsThreePagesAndItsButtonOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The guide has exactly three pages, so index 2 is the last.
        assertEquals(3, pager.getAdapter().getCount());
        View button = guide.findViewById(R.id.btnExperiece);
        // The button stays invisible on the first page and is checked again after paging.
        assertEquals(View.INVISIBLE, button.getVisibility());
        pager.setCurrentItem(2);
        // Setting the page synchronously triggers the pager's listener, so visibility changes
        // without any waiting.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainShowsBothRideTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals("快车", tabs.getTabAt(0).getText().toString());
        assertEquals("专车", tabs.getTabAt(1).getText().toString());
        // Every attached fragment must have a price view, which shows that both are ride fragments
        // with their layouts inflated.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertNotNull(f.getView().findViewById(R.id.priceN));
        }
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        // Only the last permission request is checked; it must include CALL_PHONE among the
        // permissions asked together.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CALL_PHONE));
    }
}
