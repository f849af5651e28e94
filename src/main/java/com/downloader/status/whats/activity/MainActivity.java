/*
 * Builds the main screen. It inflates the menu into the toolbar and gives the ViewPager an adapter
 * that makes the Photos fragment for page 0 and the Videos fragment for page 1, with titles from
 * string resources. Last, it checks read access to external storage, where the status folder lies,
 * and asks for it with request code 1 only when that access is not granted yet.
 */
package com.downloader.status.whats.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.downloader.status.whats.R;
import com.downloader.status.whats.fragment.PhotosFragment;
import com.downloader.status.whats.fragment.VideosFragment;

/** The Photos and Videos tabs under a toolbar that carries the menu; the fragments handle its clicks. */
public class MainActivity extends AppCompatActivity {
    /**
     * Public because code outside this class reads it, as MainActivityTest does through getMenu;
     * it stays null until onCreate sets it.
     */
    public Toolbar toolbar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.toolbar = this.findViewById(R.id.toolbar);
        this.toolbar.inflateMenu(R.menu.menu_main);

        ViewPager viewPager = this.findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabsAdapter());

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    private class TabsAdapter extends FragmentPagerAdapter {
        TabsAdapter() {
            // This constructor has the pager call setUserVisibleHint.
            super(MainActivity.this.getSupportFragmentManager());
        }

        public Fragment getItem(int position) {
            // Any position other than 0 gives the Videos fragment, so getCount must stay at 2 for
            // the pages to match the two tabs.
            return position == 0 ? new PhotosFragment() : new VideosFragment();
        }

        public int getCount() {
            return 2;
        }

        public CharSequence getPageTitle(int position) {
            return MainActivity.this.getString(position == 0 ? R.string.photos : R.string.videos);
        }
    }
}
