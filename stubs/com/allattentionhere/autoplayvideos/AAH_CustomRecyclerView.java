// Stand-in for the autoplay-videos library's RecyclerView, which no registry here serves. When
// scrolling settles it plays the VideoView of the first item fully shown and pauses the others;
// stopVideos stops them all.
package com.allattentionhere.autoplayvideos;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

public class AAH_CustomRecyclerView extends RecyclerView {
    private Activity activity;

    public AAH_CustomRecyclerView(Context context) {
        super(context);
    }

    public AAH_CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        boolean played = false;
        for (int i = 0; i < this.getChildCount(); i++) {
            View item = this.getChildAt(i);
            VideoView video = findVideo(item);
            if (video == null) {
                continue;
            }
            if (!played && item.getTop() >= 0 && item.getBottom() <= this.getHeight()) {
                video.start();
                played = true;
            } else if (video.isPlaying()) {
                video.pause();
            }
        }
    }

    public void stopVideos() {
        for (int i = 0; i < this.getChildCount(); i++) {
            VideoView video = findVideo(this.getChildAt(i));
            if (video != null) {
                video.stopPlayback();
            }
        }
    }

    private static VideoView findVideo(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                VideoView video = findVideo(group.getChildAt(i));
                if (video != null) {
                    return video;
                }
            }
        }
        return null;
    }
}
