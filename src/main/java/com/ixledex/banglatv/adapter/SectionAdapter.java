/*
 * Fills one horizontal strip of video cards, each with a title and an image loaded by Glide from
 * getImage. A camera-roll icon is shown while the image loads and when it fails. CategoryAdapter
 * builds one of these per section row and sets a SectionClickListener that opens DetailsActivity.
 * A tap on a card passes the full video list and the card's position to that listener.
 */
package com.ixledex.banglatv.adapter;

import android.content.Context;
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

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {


    /**
     * Null until setClickListener runs; card clicks call it, so it must be set before the strip
     * can be tapped.
     */
    SectionClickListener clickListener;
    List<Video> items = Collections.emptyList();
    LayoutInflater inflater;
    Context context;

    public SectionAdapter(Context context, List<Video> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SectionViewHolder holder = createSectionHolder(parent, viewType);
        return holder;
    }

    public SectionViewHolder createSectionHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_sec_cat, parent, false);
        SectionViewHolder holder = new SectionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        bindSection(holder, position);
    }

    /**
     * Title and image are both reset on each bind, since a recycled holder still shows the
     * previous video.
     */
    public void bindSection(SectionViewHolder holder, int position) {
        Video section = items.get(position);
        holder.title.setText(section.getTitle());
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_camera_roll_black_24dp);
        options.error(R.drawable.ic_camera_roll_black_24dp);
        // The placeholder and error icon are set as defaults on the context's request manager. The
        // half-size thumbnail appears first, until the full image loads.
        Glide.with(context).setDefaultRequestOptions(options).load(section.getImage()).thumbnail(0.5f).into(holder.sectionImage);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    class SectionViewHolder extends RecyclerView.ViewHolder {

        ImageView sectionImage;
        TextView title;
        RelativeLayout itemLayout;


        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionImage = (ImageView) itemView.findViewById(R.id.imgMovie);
            title = (TextView) itemView.findViewById(R.id.txtMovie);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.relsc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list passed is this adapter's whole video list; the receiver indexes it
                    // with the position read here at click time.
                    clickListener.onItemClick(view, items, getAdapterPosition());
                }
            });
        }
    }

    public void setClickListener(SectionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface SectionClickListener {
        void onItemClick(View v, List<Video> items, int position);
    }
}
