/*
 * Lists radio stations, each row showing the station name in bold Roboto over an image loaded by
 * Glide from getImageUrl. A movie icon is shown while the image loads and when it fails. Holders
 * are built with createRadioHolder and filled by bindRadio. A tap on a row sends the full list and
 * the row's position to the RadioClickListener given through setClickListener.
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
import com.ixledex.banglatv.model.Radio;

import java.util.Collections;
import java.util.List;

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.RadioViewHolder> {

    /**
     * Null until setClickListener runs; each row click calls it, so it has to be set first.
     */
    RadioClickListener clickListener;

    List<Radio> items = Collections.emptyList();
    LayoutInflater inflater;
    Context context;

    public RadioAdapter(Context context, List<Radio> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RadioViewHolder holder = createRadioHolder(parent, viewType);
        return holder;
    }

    public RadioViewHolder createRadioHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_radio_layout, parent, false);
        RadioViewHolder holder = new RadioViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        bindRadio(holder, position);
    }

    /**
     * The name is set on every bind because holders are reused for other stations as the list
     * scrolls.
     */
    public void bindRadio(RadioViewHolder holder, int position) {
        Radio tvChannel = items.get(position);
        holder.radioName.setText(tvChannel.getName());
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_local_movies_black_24dp);
        options.error(R.drawable.ic_local_movies_black_24dp);
        // The placeholder and error icon are set as defaults on the context's request manager. The
        // half-size thumbnail load shows first, until the full image is ready.
        Glide.with(context).setDefaultRequestOptions(options).load(tvChannel.getImageUrl()).thumbnail(0.5f).into(holder.radioImage);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    class RadioViewHolder extends RecyclerView.ViewHolder {
        /**
         * Loaded from assets once per holder; the regular face is only a base for the bold variant
         * made in the constructor.
         */
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"font/Roboto-Regular.ttf");

        TextView radioName;
        ImageView radioImage;
        RelativeLayout itemLayout;

        public RadioViewHolder(View itemView) {
            super(itemView);
            // Typeface.create derives a bold style from the loaded Roboto face, and it is applied
            // to the name once, when the holder is built.
            Typeface boldTypeface = Typeface.create(typeface, Typeface.BOLD);
            radioName = (TextView) itemView.findViewById(R.id.tvrName);
            radioImage = (ImageView) itemView.findViewById(R.id.ivrGrid);
            radioName.setTypeface(boldTypeface);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.relsc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read when the tap happens, so the index matches the
                    // station shown now, not the one shown at creation.
                    clickListener.onItemClick(view, items, getAdapterPosition());
                }
            });
        }
    }

    public void setClickListener(RadioClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface RadioClickListener {
        void onItemClick(View v, List<Radio> items, int position);
    }
}
