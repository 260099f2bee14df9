/*
 * Shows a vertical list of sections, each row holding a title, a "more" button and its own
 * horizontal list of videos. bindCategory builds a new SectionAdapter over the section's videos
 * for every bound row. Its click handler packs the tapped video into an Item and opens
 * DetailsActivity with it under the "channel" extra. Tapping "more" hands the full section list
 * and the row's position to the CategoryClickListener given through setClickListener. The limited
 * flag caps how many sections getItemCount reports, so the adapter can serve as a short preview.
 */
package com.ixledex.banglatv.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.banglatv.R;
import com.ixledex.banglatv.DetailsActivity;
import com.ixledex.banglatv.helper.Constants;
import com.ixledex.banglatv.model.Item;
import com.ixledex.banglatv.model.Section;
import com.ixledex.banglatv.model.Video;

import java.util.Collections;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Stays null until setClickListener is called, and each "more" click calls it directly, so it
     * must be set before the list can be tapped.
     */
    CategoryClickListener clickListener;
    /**
     * Starts as an empty list but is always replaced by the list passed to the constructor;
     * getItemCount and bindCategory both read it.
     */
    List<Section> items = Collections.emptyList();
    LayoutInflater inflater;
    /**
     * Holds only the adapter made by the latest bindCategory call; each row keeps its own instance
     * through setAdapter, so this field does not track every row.
     */
    SectionAdapter sectionAdapter;
    Context context;
    /**
     * Read only by getItemCount; true caps the list at four sections.
     */
    boolean limited;

    public CategoryAdapter(Context context, List<Section> items, boolean limited) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.limited = limited;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryViewHolder holder = createCategoryHolder(parent, viewType);
        return holder;
    }

    public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_category, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindCategory(holder, position);
    }

    /**
     * A recycled holder may have shown another section before, so the title and the inner adapter
     * are both replaced on every bind.
     */
    public void bindCategory(CategoryViewHolder holder, int position) {
        Section category = items.get(position);

        holder.title.setText(category.getTitle());
        // A fresh adapter per bind keeps the inner list tied to this position's videos rather than
        // to whatever the holder showed last.
        sectionAdapter = new SectionAdapter(context, category.getItems());
        sectionAdapter.setClickListener(new SectionAdapter.SectionClickListener() {
            @Override
            public void onItemClick(View v, List<Video> items, int position) {
                Intent i = new Intent(context, DetailsActivity.class);
                // The stream parts are joined into one field, separated by Constants.prefix
                i.putExtra("channel", new Item(items.get(position).getImage(), items.get(position).getTitle(), items.get(position).getUrl(), items.get(position).getBaseUrl() + Constants.prefix + items.get(position).getQuality() + Constants.prefix + items.get(position).getToken() + Constants.prefix + items.get(position).getExpiry() + Constants.prefix + String.valueOf(items.get(position).getPriority())));
                context.startActivity(i);
            }
        });
        holder.moviesRecycler.setAdapter(sectionAdapter);
    }


    @Override
    public int getItemCount() {
        // In limited mode only the first four sections are shown
        if (limited) {
            // fewer when the list holds fewer, since bindCategory calls items.get for each position
            return Math.min(4, items.size());
        } else {
            return items.size();
        }
    }


    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RecyclerView moviesRecycler;
        TextView moreButton;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txtTitle);
            moviesRecycler = (RecyclerView) itemView.findViewById(R.id.rcvMovies);
            // A grid with span count 1 in horizontal orientation lays the videos out as a single
            // row that scrolls sideways.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 1);
            linearLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            moviesRecycler.setLayoutManager(linearLayoutManager);
            moviesRecycler.setItemAnimator(new DefaultItemAnimator());

            moreButton = (TextView) itemView.findViewById(R.id.btnMore);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the listener gets the holder's
                    // current section even after it has been rebound.
                    clickListener.onItemClick(view, items, getAdapterPosition());
                }
            });
        }
    }

    public void setClickListener(CategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CategoryClickListener {
        void onItemClick(View v, List<Section> items, int position);
    }
}
