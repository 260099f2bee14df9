/*
 * Lists videos, each row showing a bold Roboto title and an image loaded by Glide from getImage. A
 * camera-roll icon is shown while the image loads and when it fails. Holders are made by
 * createVideoHolder and filled by bindVideo. A tap on a row hands the full video list and the
 * row's position to the VideoClickListener given through setClickListener.
 */
package com.ixledex.banglatv.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.banglatv.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixledex.banglatv.model.Video;

import java.util.Collections;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * Null until setClickListener runs; row clicks call it, so it must be set before taps happen.
     */
    VideoClickListener clickListener;
    List<Video> items = Collections.emptyList();
    LayoutInflater inflater;
    Context context;

    public VideoAdapter(Context context, List<Video> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoViewHolder holder = createVideoHolder(parent, viewType);
        return holder;
    }

    public VideoViewHolder createVideoHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_layout, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindVideo(holder, position);
    }

    /**
     * Title and image are reset on each bind, because recycled holders keep the previous video's
     * content.
     */
    public void bindVideo(VideoViewHolder holder, int position) {
        Video video = items.get(position);
        holder.title.setText(video.getTitle());
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_camera_roll_black_24dp);
        options.error(R.drawable.ic_camera_roll_black_24dp);
        // The placeholder and error icon are set as defaults on the context's request manager. The
        // half-size thumbnail shows first, until the full image arrives.
        Glide.with(context).setDefaultRequestOptions(options).load(video.getImage()).thumbnail(0.5f).into(holder.videoImage);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Read from assets for each new holder; it serves only as the base for the bold title
         * face.
         */
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"font/Roboto-Regular.ttf");

        ImageView videoImage;
        TextView title;
        RelativeLayout itemLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // Typeface.create turns the loaded regular face into a bold style for the title, set
            // once when the holder is built.
            Typeface boldTypeface = Typeface.create(typeface, Typeface.BOLD);
            videoImage = (ImageView) itemView.findViewById(R.id.imgVideo);
            title = (TextView) itemView.findViewById(R.id.tvTitleVideo);
            title.setTypeface(boldTypeface);
            // A TextView scrolls a marquee only while selected, so this lets long titles scroll if
            // the layout gives the title marquee ellipsizing.
            title.setSelected(true);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.relVideo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is taken at click time, so the index matches the video
                    // this row shows now.
                    clickListener.onItemClick(view, items, getAdapterPosition());
                }
            });
        }
    }

    public void setClickListener(VideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface VideoClickListener {
        void onItemClick(View v, List<Video> items, int position);
    }
}
