/*
 * Runs Robolectric checks of the main screen. One test checks that it starts with six menu items
 * in a fixed order, two tabs titled Photos and Videos, and a storage permission request. The other
 * checks that each menu item starts the intended screen or intent. Items are fired through the
 * toolbar menu, and the started intents are read back from the activity's shadow one at a time.
 */
package com.downloader.status.whats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.Menu;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.downloader.status.whats.activity.HelpActivity;
import com.downloader.status.whats.activity.MainActivity;
import com.downloader.status.whats.activity.OpenWhatsapp;
import com.downloader.status.whats.activity.WebWhatsapp;
import com.downloader.status.whats.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithMenuAndTwoTabsAndAsksForStorage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Menu menu = activity.toolbar.getMenu();
        // Exactly six items are expected, checked by position in the order the menu declares them.
        assertEquals(6, menu.size());
        int[] ids = {R.id.help, R.id.how_to, R.id.privacy_policy, R.id.share, R.id.whatsapp_direct, R.id.whatsapp_web};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], menu.getItem(i).getItemId());
        }
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals("Photos", tabs.getPageTitle(0));
        assertEquals("Videos", tabs.getPageTitle(1));
        // Robolectric grants no permissions unless told to, so the check in onCreate fails and the
        // request is recorded on the shadow.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(HelpActivity.class.getName(), open(activity, R.id.help).getComponent().getClassName());
        assertEquals(WelcomeActivity.class.getName(), open(activity, R.id.how_to).getComponent().getClassName());
        Intent policy = open(activity, R.id.privacy_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy-policy.example", policy.getDataString());
        // Share starts a chooser, so the ACTION_SEND intent is the one wrapped in the chooser's
        // EXTRA_INTENT extra.
        Intent share = open(activity, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(OpenWhatsapp.class.getName(), open(activity, R.id.whatsapp_direct).getComponent().getClassName());
        assertEquals(WebWhatsapp.class.getName(), open(activity, R.id.whatsapp_web).getComponent().getClassName());
    }

    private static Intent open(MainActivity activity, int item) {
        // Runs the item as a tap would, so the toolbar's menu click handling fires.
        // getNextStartedActivity then takes the oldest unread started intent, or null if there is
        // none, and the caller then fails with a NullPointerException.
        activity.toolbar.getMenu().performIdentifierAction(item, 0);
        return shadowOf(activity).getNextStartedActivity();
    }
}
