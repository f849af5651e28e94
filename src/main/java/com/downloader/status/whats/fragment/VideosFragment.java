/*
 * Lists the .mp4 files in the status folder given by Path, each with a decoded thumbnail, in an
 * AAH_CustomRecyclerView driven by VideosAdapter, with a banner ad. Each onResume, and each
 * swipe-to-refresh because it calls onResume, runs FetchVideos. onPreExecute shows a progress bar,
 * doInBackground sorts the folder and builds matching file and thumbnail lists, and onPostExecute
 * hides the bar, toggles the empty-state texts and hands both lists to the adapter. The two lists
 * are index-aligned: thumbnail i belongs to video i. Playback is stopped in onStop, and toolbar
 * menu clicks on MainActivity are routed to onOptionsItemSelected.
 */
package com.downloader.status.whats.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;
import com.downloader.status.whats.R;
import com.downloader.status.whats.activity.HelpActivity;
import com.downloader.status.whats.activity.MainActivity;
import com.downloader.status.whats.activity.OpenWhatsapp;
import com.downloader.status.whats.activity.WebWhatsapp;
import com.downloader.status.whats.activity.WelcomeActivity;
import com.downloader.status.whats.adapter.VideosAdapter;
import com.downloader.status.whats.utils.Path;
import com.downloader.status.whats.utils.Sort;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class VideosFragment extends Fragment {
    /**
     * Replaced together with thumbnails on each fetch; the two stay the same length.
     */
    private ArrayList<File> videoFiles;
    /**
     * Assigned only in onPostExecute; unlike videoFiles, onCreate does not allocate it.
     */
    private ArrayList<Bitmap> thumbnails;
    private VideosAdapter videosAdapter;
    private AAH_CustomRecyclerView recyclerView;
    private TextView noVideos;
    private TextView noVideosHint;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Visible for the span of a fetch, from onPreExecute to onPostExecute.
     */
    private ProgressBar progressBar;

    public VideosFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.videoFiles = new ArrayList();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        this.recyclerView = view.findViewById(R.id.recycler_videos);
        this.noVideos = view.findViewById(R.id.tv_noVideos);
        this.noVideosHint = view.findViewById(R.id.tv_noVideosHint);
        this.progressBar = view.findViewById(R.id.pb);
        AdView adView = view.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        this.swipeContainer = view.findViewById(R.id.swipeRefresh);
        // The refresh gesture reuses onResume, so pulling down reruns the folder scan and the
        // thumbnail decoding.
        this.swipeContainer.setOnRefreshListener(this::onResume);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.videosAdapter = new VideosAdapter(this.videoFiles, this.thumbnails, this.getActivity());
        // The custom list is given the hosting activity before its adapter is set; stopVideos is
        // later called on it in onStop.
        this.recyclerView.setActivity(this.getActivity());
        this.recyclerView.setAdapter(this.videosAdapter);
        ((MainActivity) getActivity()).toolbar.setOnMenuItemClickListener(new ToolbarMenuItemClickListener());

        return view;
    }

    /**
     * Handles every menu id the same way at the end: returns true even when no case matches, so
     * the click always counts as consumed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.help:
                this.startActivity(new Intent(this.getActivity(), HelpActivity.class));
                break;
            case R.id.how_to:
                this.startActivity(new Intent(this.getActivity(), WelcomeActivity.class));
                break;
            case R.id.privacy_policy:
                String url = "https://privacy-policy.example";
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                this.startActivity(i);
                break;
            // Only the share case is guarded: when no activity can take the chooser intent, a
            // short toast is shown.
            case R.id.share:
                try {
                    Intent i2 = new Intent("android.intent.action.SEND");
                    i2.setType("text/plain");
                    i2.putExtra("android.intent.extra.SUBJECT", "My application name");
                    // The text is built as a blank line, the recommendation sentence, a blank
                    // line, the store link, then two newlines.
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.downloader.status.whats&hl=en";
                    sAux = sAux + "\n\n";
                    i2.putExtra("android.intent.extra.TEXT", sAux);
                    this.startActivity(Intent.createChooser(i2, "choose one"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.getActivity().getApplicationContext(), "Please install Playstore app.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.whatsapp_direct:
                this.startActivity(new Intent(this.getActivity(), OpenWhatsapp.class));
                break;
            case R.id.whatsapp_web:
                this.startActivity(new Intent(this.getActivity(), WebWhatsapp.class));
                break;

        }

        return true;
    }

    /**
     * Stops any video playing in the list once the fragment stops; the next onResume rebuilds the
     * list with a fresh fetch.
     */
    public void onStop() {
        super.onStop();
        this.recyclerView.stopVideos();
    }

    public void onResume() {
        super.onResume();

        // Each call starts a new task; an earlier one still running is not cancelled.
        new FetchVideos().execute(new File(Path.WHATSAPP_STATUSES_LOCATION));
        // The swipe spinner is cleared right away; the progress bar is what stays visible until
        // the task finishes.
        if (this.swipeContainer.isRefreshing()) {
            this.swipeContainer.setRefreshing(false);
        }

    }


    /**
     * Only delegates to the superclass and adds no behaviour.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * One onMenuItemClick method satisfies both the androidx and the framework Toolbar listener
     * interfaces.
     */
    class ToolbarMenuItemClickListener implements Toolbar.OnMenuItemClickListener, android.widget.Toolbar.OnMenuItemClickListener {
        public boolean onMenuItemClick(MenuItem item) {
            return onOptionsItemSelected(item);
        }


    }

    private class FetchVideos extends AsyncTask<File, Void, ArrayList<File>> {
        /**
         * Filled alongside the file list in doInBackground and read in onPostExecute: one entry
         * per accepted video, in the same order.
         */
        ArrayList<Bitmap> thumb;

        private FetchVideos() {
        }

        /**
         * Runs on the UI thread before doInBackground, so the bar is showing while the thumbnails
         * decode.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            VideosFragment.this.progressBar.setVisibility(View.VISIBLE);
        }

        protected ArrayList<File> doInBackground(File... folders) {
            ArrayList<File> inFiles = new ArrayList();
            this.thumb = new ArrayList();
            // listFiles returns null when the path is missing, is not a directory or cannot be
            // read; then both lists stay empty and the empty-state texts appear.
            File[] files = folders[0].listFiles();
            if (files != null) {
                Sort[] sorting = new Sort[files.length];

                int index;
                File file;
                int length;
                // Each file is wrapped in Sort so Arrays.sort can apply Sort's ordering, and the
                // sorted files are then copied back into files.
                for(index = 0; index < files.length; ++index) {
                    sorting[index] = new Sort(files[index]);
                }

                // reorder the files in the order defined by Sort
                Arrays.sort(sorting);

                for(index = 0; index < files.length; ++index) {
                    files[index] = sorting[index].file;
                }

                length = files.length;

                for(index = 0; index < length; ++index) {
                    file = files[index];
                    // The suffix match is case-sensitive, so "clip.MP4" is skipped. For a.mp4,
                    // b.jpg and c.mp4 in sorted order, inFiles becomes [a, c] and thumb becomes
                    // [thumbnail of a, thumbnail of c].
                    if (file.getName().endsWith(".mp4") && !inFiles.contains(file)) {
                        // Thumbnails are decoded here, off the UI thread. A file that cannot be
                        // decoded adds null, which keeps both lists the same length.
                        this.thumb.add(ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND));
                        inFiles.add(file);
                    }
                }
            }

            return inFiles;
        }

        protected void onPostExecute(ArrayList<File> tmpFiles) {
            super.onPostExecute(tmpFiles);
            // The bar is hidden first, for both empty and non-empty results.
            VideosFragment.this.progressBar.setVisibility(View.GONE);
            VideosFragment.this.videoFiles = tmpFiles;
            // An empty result hides the list and shows both hint texts; any other result does the
            // reverse.
            if (VideosFragment.this.videoFiles.size() == 0) {
                VideosFragment.this.recyclerView.setVisibility(View.GONE);
                VideosFragment.this.noVideos.setVisibility(View.VISIBLE);
                VideosFragment.this.noVideosHint.setVisibility(View.VISIBLE);
            } else {
                VideosFragment.this.recyclerView.setVisibility(View.VISIBLE);
                VideosFragment.this.noVideos.setVisibility(View.GONE);
                VideosFragment.this.noVideosHint.setVisibility(View.GONE);
            }

            // Both lists reach the adapter in one changeVideos call, keeping index i of each
            // paired.
            VideosFragment.this.thumbnails = this.thumb;
            VideosFragment.this.videosAdapter.changeVideos(VideosFragment.this.videoFiles, VideosFragment.this.thumbnails);
        }
    }
}
