/*
 * Binds a list of image files to RecyclerView items, each an ImageView filled by decoding its file
 * whenever the holder is bound. The adapter keeps the caller's list itself. changePhotos swaps in
 * another list and redraws every item, and getItemCount follows whichever list is current.
 */
package com.downloader.status.whats.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.downloader.status.whats.R;

import java.io.File;
import java.util.ArrayList;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoHolder> {
    /**
     * This is not final because changePhotos replaces it, and it must not be null, since
     * getItemCount calls size on it.
     */
    private ArrayList<File> photos;
    private final Context context;

    public PhotosAdapter(ArrayList<File> photos, Context context) {
        this.photos = photos;
        this.context = context;
    }

    public void changePhotos(ArrayList<File> photos) {
        this.photos = photos;
        this.notifyDataSetChanged();
    }

    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(this.context).inflate(R.layout.item_photo, parent, false));
    }

    public void onBindViewHolder(PhotoHolder holder, int position) {
        // A file that BitmapFactory cannot decode, such as an empty one, gives null, which leaves
        // the image blank instead of throwing.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(this.photos.get(position).getAbsolutePath()));
    }

    public int getItemCount() {
        return this.photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PhotoHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.iv_photo);
        }
    }
}
