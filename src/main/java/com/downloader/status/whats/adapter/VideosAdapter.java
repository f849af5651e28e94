/*
 * Binds video files to item_video cells, each holding a VideoView under a thumbnail ImageView. On
 * bind it sets the matching thumbnail, makes it visible again and points the VideoView at the file
 * without starting it. Each holder hides its own thumbnail when its player reports the first
 * rendered frame, so the still image covers the view until real frames show.
 */
package com.downloader.status.whats.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.downloader.status.whats.R;

import java.io.File;
import java.util.ArrayList;

/** One item a video: its thumbnail (the list or an entry may be null) over a VideoView that the list plays. */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoHolder> {
    private ArrayList<File> videos;
    /**
     * These are matched to videos by index. When the list is not null, it needs at least as many
     * entries as videos, or get throws IndexOutOfBoundsException during bind.
     */
    private ArrayList<Bitmap> thumbnails;
    private final Activity activity;

    public VideosAdapter(ArrayList<File> videos, ArrayList<Bitmap> thumbnails, Activity activity) {
        this.videos = videos;
        this.thumbnails = thumbnails;
        this.activity = activity;
    }

    public void changeVideos(ArrayList<File> videos, ArrayList<Bitmap> thumbnails) {
        this.videos = videos;
        this.thumbnails = thumbnails;
        this.notifyDataSetChanged();
    }

    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_video, parent, false));
    }

    public void onBindViewHolder(VideoHolder holder, int position) {
        holder.thumbnail.setImageBitmap(this.thumbnails == null ? null : this.thumbnails.get(position));
        // A recycled holder may still have its thumbnail GONE from its previous video, so the
        // thumbnail is shown again before the new path is set.
        holder.thumbnail.setVisibility(View.VISIBLE);
        holder.video.setVideoPath(this.videos.get(position).getAbsolutePath());
    }

    /**
     * The count comes from videos alone, which is why a shorter thumbnails list only fails once a
     * later position is bound.
     */
    public int getItemCount() {
        return this.videos.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final VideoView video;
        final ImageView thumbnail;

        VideoHolder(View view) {
            super(view);
            this.video = view.findViewById(R.id.vv_video);
            this.thumbnail = view.findViewById(R.id.iv_thumbnail);
            // The thumbnail stays until the video shows its first frame.
            this.video.setOnInfoListener((player, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    this.thumbnail.setVisibility(View.GONE);
                }
                return false;
            });
        }
    }
}
