/*
 * Lists the image files (.jpg, .gif, .png) in the status folder given by Path and shows them in a
 * vertically paged list backed by PhotosAdapter, with a banner ad. onCreate allocates the list
 * that the adapter is first built with, and onCreateView wires the views, the adapter and the
 * refresh gesture. Every onResume, and every swipe-to-refresh because it calls onResume, starts a
 * FetchPhotos task. That task sorts and filters the folder off the UI thread. Back on the UI
 * thread it swaps the new list into photoFiles and the adapter and toggles the empty-state texts.
 */
package com.downloader.status.whats.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.downloader.status.whats.R;
import com.downloader.status.whats.activity.HelpActivity;
import com.downloader.status.whats.activity.MainActivity;
import com.downloader.status.whats.activity.OpenWhatsapp;
import com.downloader.status.whats.activity.WebWhatsapp;
import com.downloader.status.whats.activity.WelcomeActivity;
import com.downloader.status.whats.adapter.PhotosAdapter;
import com.downloader.status.whats.utils.Path;
import com.downloader.status.whats.utils.Sort;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotosFragment extends Fragment {
    /**
     * Replaced wholesale by each fetch result rather than changed in place; the adapter receives
     * the new list through changePhotos.
     */
    private ArrayList<File> photoFiles;
    private PhotosAdapter photosAdapter;
    private RecyclerView recyclerView;
    private TextView noPhotos;
    private SwipeRefreshLayout swipeContainer;
    private TextView noPhotosHint;

    public PhotosFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView runs, so the adapter is built with a non-null list.
        this.photoFiles = new ArrayList();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos, container, false);
        this.recyclerView = view.findViewById(R.id.recycler);
        this.noPhotos = view.findViewById(R.id.tv_noPhotos);
        this.swipeContainer =  view.findViewById(R.id.swipeRefresh);
        AdView adView = view.findViewById(R.id.adView);
        // PagerSnapHelper makes a fling settle with one item aligned, so the list moves one photo
        // at a time.
        SnapHelper snapHelper = new PagerSnapHelper();
        adView.loadAd(new AdRequest.Builder().build());
        // The refresh gesture reuses onResume, so pulling down reruns the same folder scan.
        this.swipeContainer.setOnRefreshListener(this::onResume);
        this.noPhotosHint = view.findViewById(R.id.tv_noPhotosHint);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.photosAdapter = new PhotosAdapter(this.photoFiles, this.getActivity());
        snapHelper.attachToRecyclerView(this.recyclerView);
        this.recyclerView.setAdapter(this.photosAdapter);

        ((MainActivity) getActivity()).toolbar.setOnMenuItemClickListener(new ToolbarMenuItemClickListener());
        return view;
    }

    /**
     * Clicks on the MainActivity toolbar are routed here. Every menu id is handled the same way at
     * the end: it returns true even for an id that matches no case, so the click always counts as
     * consumed.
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
            // Only the share case is guarded: if no activity can take the chooser intent, a short
            // toast is shown instead.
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
                    Toast.makeText(this.getActivity().getApplicationContext(), "Please install playstore app.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.whatsapp_direct:
                this.startActivity(new Intent(this.getActivity(), OpenWhatsapp.class));
                break;
            case R.id.whatsapp_web:
                this.startActivity(new Intent(this.getActivity(), WebWhatsapp.class));
        }

        return true;
    }

    public void onResume() {
        super.onResume();

    // Each call starts a new task; nothing cancels an earlier one still running.
    new FetchPhotos().execute(new File(Path.WHATSAPP_STATUSES_LOCATION));
        // The refresh spinner is cleared as soon as the task is started, not when its results
        // arrive.
        if (this.swipeContainer.isRefreshing()) {
            this.swipeContainer.setRefreshing(false);
        }

    }


    /**
     * Implements both the androidx and the framework Toolbar listener interfaces; the one
     * onMenuItemClick method satisfies both.
     */
    class ToolbarMenuItemClickListener implements Toolbar.OnMenuItemClickListener, android.widget.Toolbar.OnMenuItemClickListener {
        public boolean onMenuItemClick(MenuItem item) {
            return onOptionsItemSelected(item);
        }


    }


    /**
     * The result list passes from doInBackground to onPostExecute; inFiles is only touched on the
     * background thread.
     */
    private class FetchPhotos extends AsyncTask<File, Void, ArrayList<File>> {
        ArrayList<File> inFiles;

        public FetchPhotos() {
        }

        /**
         * Runs off the UI thread and reads only folders[0].
         */
        protected ArrayList<File> doInBackground(File... folders) {
            // A fresh list per run, returned even when nothing matches, so onPostExecute always
            // receives a list.
            this.inFiles = new ArrayList();
            File[] files = folders[0].listFiles();
            // listFiles returns null when the path is missing, is not a directory or cannot be
            // read; then the empty list is returned and the empty-state texts appear.
            if (files != null) {
                Sort[] sorting = new Sort[files.length];

                int index;
                File file;
                int length;
                // Each file is wrapped in Sort so Arrays.sort can apply Sort's ordering; the next
                // loop copies the sorted files back into files in place.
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
                    // The suffix match is case-sensitive: "a.jpg" is kept, while "a.JPG" and
                    // "a.jpeg" are not. contains compares with File.equals, so a path already
                    // collected is not added twice.
                    if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".gif") || file.getName().endsWith(".png")) && !this.inFiles.contains(file)) {
                        this.inFiles.add(file);
                    }
                }
            }

            return this.inFiles;
        }

        protected void onPostExecute(ArrayList<File> tmpFiles) {
            super.onPostExecute(tmpFiles);
            // An empty result hides the list and shows both hint texts; any other result does the
            // reverse.
            if (tmpFiles.size() == 0) {
                PhotosFragment.this.recyclerView.setVisibility(View.GONE);
                PhotosFragment.this.noPhotos.setVisibility(View.VISIBLE);
                PhotosFragment.this.noPhotosHint.setVisibility(View.VISIBLE);
            } else {
                PhotosFragment.this.recyclerView.setVisibility(View.VISIBLE);
                PhotosFragment.this.noPhotos.setVisibility(View.GONE);
                PhotosFragment.this.noPhotosHint.setVisibility(View.GONE);
            }

            // The field is pointed at the new list before the adapter is told, so both refer to
            // the same list.
            PhotosFragment.this.photoFiles = tmpFiles;
            PhotosFragment.this.photosAdapter.changePhotos(PhotosFragment.this.photoFiles);
        }
    }
}
