/*
 * Runs Robolectric checks of the Photos and Videos tabs against real files. Each test fills the
 * WhatsApp status folder with empty files whose modification times are set some minutes back,
 * starts MainActivity and idles past the scans. It then reads the fragment's private file list by
 * reflection and checks which views are visible, covering newest-first order, filtering by
 * extension, the empty state, refresh and stopping playback.
 */
package com.downloader.status.whats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.downloader.status.whats.activity.MainActivity;
import com.downloader.status.whats.fragment.PhotosFragment;
import com.downloader.status.whats.fragment.VideosFragment;
import com.downloader.status.whats.utils.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StatusTabsTest {
    private final File statuses = new File(Path.WHATSAPP_STATUSES_LOCATION);
    private ActivityController<MainActivity> controller;

    @Before
    public void emptyStatusesFolder() {
        // Runs AsyncTask background work at once on the calling thread, so only the posted results
        // wait for the main looper to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        statuses.mkdirs();
        // The mkdirs call above ensures that listFiles gets a folder rather than returning null.
        // Emptying the folder means each test sees only the files it creates.
        for (File file : statuses.listFiles()) {
            file.delete();
        }
    }

    @Test
    public void photosTabListsImagesNewestFirst() throws IOException {
        // Ages of 3, 1 and 2 minutes give the expected order b, c, a. Neither clip.mp4, a video,
        // nor D.JPG, with its upper-case extension, may appear in the list.
        File a = status("a.jpg", 3);
        File b = status("b.png", 1);
        File c = status("c.gif", 2);
        status("clip.mp4", 0);
        status("D.JPG", 0);

        PhotosFragment photos = start(PhotosFragment.class);

        assertEquals(Arrays.asList(b, c, a), ReflectionHelpers.getField(photos, "photoFiles"));
        assertShown(photos.getView(), R.id.recycler, R.id.tv_noPhotos, R.id.tv_noPhotosHint);
    }

    @Test
    public void photosTabShowsEmptyStateUntilRefreshFindsAPhoto() throws IOException {
        View view = start(PhotosFragment.class).getView();
        // assertShown takes a single shown view, so the two empty-state texts are checked in one
        // call each.
        assertShown(view, R.id.tv_noPhotos, R.id.recycler);
        assertShown(view, R.id.tv_noPhotosHint, R.id.recycler);

        status("new.jpg", 0);
        // Calls SwipeRefreshLayout's private listener directly, as a swipe would, then idles the
        // looper so the rescan's results reach the views.
        ReflectionHelpers.<OnRefreshListener>getField(view.findViewById(R.id.swipeRefresh), "mListener").onRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        assertShown(view, R.id.recycler, R.id.tv_noPhotos, R.id.tv_noPhotosHint);
    }

    @Test
    public void videosTabListsVideosNewestFirst() throws IOException {
        File older = status("older.mp4", 2);
        File newer = status("newer.mp4", 1);
        status("photo.jpg", 0);

        VideosFragment videos = start(VideosFragment.class);

        assertEquals(Arrays.asList(newer, older), ReflectionHelpers.getField(videos, "videoFiles"));
        assertShown(videos.getView(), R.id.recycler_videos, R.id.tv_noVideos, R.id.tv_noVideosHint, R.id.pb);
        assertEquals(newer.getAbsolutePath(), shadowOf(firstVideo(videos)).getVideoPath());
    }

    @Test
    public void videosTabShowsEmptyStateWithoutVideos() throws IOException {
        status("photo.jpg", 0);

        View view = start(VideosFragment.class).getView();

        assertShown(view, R.id.tv_noVideos, R.id.recycler_videos, R.id.pb);
        assertShown(view, R.id.tv_noVideosHint, R.id.recycler_videos);
    }

    @Test
    public void autoplayedVideoStopsWhenTheScreenStops() throws IOException {
        status("one.mp4", 2);
        status("two.mp4", 1);
        VideosFragment videos = start(VideosFragment.class);

        ((RecyclerView) videos.getView().findViewById(R.id.recycler_videos)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(ShadowVideoView.START, shadowOf(firstVideo(videos)).getCurrentVideoState());

        // Pausing and then stopping the activity must end in stopPlayback on the video, which the
        // shadow records as STOP.
        controller.pause().stop();
        assertEquals(ShadowVideoView.STOP, shadowOf(firstVideo(videos)).getCurrentVideoState());
    }

    private static void assertShown(View view, int shown, int... hidden) {
        assertEquals(View.VISIBLE, view.findViewById(shown).getVisibility());
        for (int id : hidden) {
            assertEquals(View.GONE, view.findViewById(id).getVisibility());
        }
    }

    private File status(String name, int minutesAgo) throws IOException {
        File file = new File(statuses, name);
        file.createNewFile();
        // The 60_000L literal makes the product a long, so 3 minutes gives a time 180,000 ms
        // before now.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L);
        return file;
    }

    /**
     * Builds and fully starts a fresh MainActivity, keeping its controller for later lifecycle
     * steps. It then returns the first fragment of the requested type held by the support
     * FragmentManager.
     */
    private <T extends Fragment> T start(Class<T> type) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Long enough for the scans' results and the next layout pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static VideoView firstVideo(VideosFragment videos) {
        RecyclerView list = videos.getView().findViewById(R.id.recycler_videos);
        // findViewHolderForAdapterPosition gives null when item 0 is not laid out, which would end
        // in a NullPointerException here.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vv_video);
    }
}
