/*
 * Lists channels as images only: each Item's getId value is handed to Glide as the image source,
 * with a bordered drawable shown while loading and when loading fails. Each holder makes the whole
 * row clickable. On a tap it passes the full item list and the tapped position to the
 * ChannelClickListener given through setClickListener. The count always equals the list size, with
 * no cap or filtering.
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

import com.app.banglatv.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixledex.banglatv.model.Item;

import java.util.Collections;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {


    /**
     * Null until setClickListener runs; every row click calls it, so it must be set before the
     * rows are tapped.
     */
    ChannelClickListener clickListener;
    List<Item> items = Collections.emptyList();
    LayoutInflater inflater;
    Context context;

    public ChannelAdapter(Context context, List<Item> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChannelViewHolder holder = createChannelHolder(parent, viewType);
        return holder;
    }

    public ChannelViewHolder createChannelHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_adapter, parent, false);
        ChannelViewHolder holder = new ChannelViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        bindChannel(holder, position);
    }

    /**
     * No text is bound; the row shows only the image loaded from the item's id.
     */
    public void bindChannel(ChannelViewHolder holder, int position) {
        Item channel = items.get(position);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.buton_border);
        options.error(R.drawable.buton_border);
        // The placeholder and error drawables are set as defaults on the context's request
        // manager. thumbnail(0.5f) shows a half-size load first, until the full image arrives.
        Glide.with(context).setDefaultRequestOptions(options).load(channel.getId()).thumbnail(0.5f).into(holder.channelImage);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    class ChannelViewHolder extends RecyclerView.ViewHolder {

        ImageView channelImage;
        RelativeLayout itemLayout;
        /**
         * Read from the assets file each time a holder is created, so every row pays that cost
         * once.
         */
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"font/Roboto-Regular.ttf");


        public ChannelViewHolder(View itemView) {
            super(itemView);
            Typeface.create(typeface, Typeface.BOLD);
            channelImage = (ImageView) itemView.findViewById(R.id.imgChannel);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.relTv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from getAdapterPosition at click time, so it matches the
                    // item the row currently shows.
                    clickListener.onChannelClick(view, items, getAdapterPosition());
                }
            });
        }
    }

    public void setClickListener(ChannelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ChannelClickListener {
        void onChannelClick(View v, List<Item> items, int position);
    }
}
