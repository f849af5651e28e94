package com.downloader.status.whats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
        // The scans then run on the calling thread; their results still come through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        statuses.mkdirs();
        for (File file : statuses.listFiles()) {
            file.delete();
        }
    }

    @Test
    public void photosTabListsImagesNewestFirst() throws IOException {
        File a = status("a.jpg", 3);
        File b = status("b.png", 1);
        File c = status("c.gif", 2);
        status("clip.mp4", 0);
        status("D.JPG", 0);

        PhotosFragment photos = start(PhotosFragment.class);

        assertEquals(Arrays.asList(b, c, a), ReflectionHelpers.getField(photos, "photoFiles"));
        RecyclerView list = photos.getView().findViewById(R.id.recycler);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, photos.getView().findViewById(R.id.tv_noPhotos).getVisibility());
    }

    @Test
    public void photosTabShowsEmptyStateUntilRefreshFindsAPhoto() throws IOException {
        PhotosFragment photos = start(PhotosFragment.class);
        View view = photos.getView();
        assertEquals(View.GONE, view.findViewById(R.id.recycler).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_noPhotos).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_noPhotosHint).getVisibility());

        status("new.jpg", 0);
        SwipeRefreshLayout swipe = view.findViewById(R.id.swipeRefresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, view.findViewById(R.id.recycler).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_noPhotos).getVisibility());
    }

    @Test
    public void videosTabListsVideosNewestFirst() throws IOException {
        File older = status("older.mp4", 2);
        File newer = status("newer.mp4", 1);
        status("photo.jpg", 0);

        VideosFragment videos = start(VideosFragment.class);

        assertEquals(Arrays.asList(newer, older), ReflectionHelpers.getField(videos, "videoFiles"));
        RecyclerView list = videos.getView().findViewById(R.id.recycler_videos);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, videos.getView().findViewById(R.id.pb).getVisibility());
        assertEquals(newer.getAbsolutePath(), shadowOf(video(list, 0)).getVideoPath());
    }

    @Test
    public void videosTabShowsEmptyStateWithoutVideos() throws IOException {
        status("photo.jpg", 0);

        View view = start(VideosFragment.class).getView();

        assertEquals(View.GONE, view.findViewById(R.id.recycler_videos).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_noVideos).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_noVideosHint).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void autoplayedVideoStopsWhenTheScreenStops() throws IOException {
        status("one.mp4", 2);
        status("two.mp4", 1);
        RecyclerView list = start(VideosFragment.class).getView().findViewById(R.id.recycler_videos);

        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(ShadowVideoView.START, shadowOf(video(list, 0)).getCurrentVideoState());

        controller.pause().stop();
        assertEquals(ShadowVideoView.STOP, shadowOf(video(list, 0)).getCurrentVideoState());
    }

    private File status(String name, int minutesAgo) throws IOException {
        File file = new File(statuses, name);
        file.createNewFile();
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L);
        return file;
    }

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

    private static VideoView video(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.vv_video);
    }
}
