/*
 * Shows a grid of channel items that arrive ready-made in the intent extra "yid", with a banner ad
 * on the same screen. onCreate finds the views and picks the column count. It then calls initAds,
 * which loads the banner, and initVideoList, which attaches the adapter. Tapping a cell passes
 * that item to openDetails, which starts DetailsActivity with the item under the key "channel".
 */
package com.ixledex.banglatv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.app.banglatv.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixledex.banglatv.adapter.ChannelAdapter;
import com.ixledex.banglatv.model.Item;

import java.util.ArrayList;
import java.util.List;

public class TvDetailsActivity extends AppCompatActivity {

    ChannelAdapter adapter;
    ArrayList<Item> videos;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    Item selectedVideo;
    AdView adView;

    boolean adsVisible = true;
    boolean adsHidden = false;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        // The cast relies on the sender having stored an ArrayList of Item under this key, since
        // getSerializableExtra returns a plain Serializable.
        videos = (ArrayList<Item>) getIntent().getSerializableExtra("yid");
        recyclerView = (RecyclerView) findViewById(R.id.rcvAllVideos);
        progressBar = (ProgressBar)findViewById(R.id.pbMovieDetails);

        // 600dp smallest width is the usual tablet boundary: a 360dp phone gets 3 columns, while a
        // 600dp or wider tablet gets 4.
        if(getResources().getConfiguration().smallestScreenWidthDp >= 600){
            layoutManager = new GridLayoutManager(TvDetailsActivity.this, 4);
        } else {
            layoutManager = new GridLayoutManager(TvDetailsActivity.this, 3);
        }

        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initAds();
        initVideoList();
    }
    private void openDetails(Item selectedVideo) {
        Intent intent = new Intent(this, DetailsActivity.class);
        // videos.get returns the same object the grid holds, so clearing the description here also
        // clears it on the item still shown in this list.
        selectedVideo.setDescription(null);
        intent.putExtra("channel", selectedVideo);
        startActivity(intent);
    }

    private void initAds() {
        adView = (AdView)findViewById(R.id.adViewMovie);
        AdRequest adRequest = new AdRequest.Builder()
                .b(getString(R.string.test_device))
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .a();
        adView.loadAd(adRequest);
        // The listener is attached just after loadAd is called. A failure sets GONE so the banner
        // takes no layout space, and a later successful load makes it visible again.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }
    private void initVideoList() {
        // The list is already in memory from the intent, so the progress bar is hidden at once
        // rather than after a load.
        progressBar.setVisibility(View.GONE);
        adapter = new ChannelAdapter(TvDetailsActivity.this, videos);
        adapter.setClickListener(new ChannelAdapter.ChannelClickListener() {
            @Override
            public void onChannelClick(View view, List<Item> items, int position) {
                // The item is looked up by position in this activity's own videos list, not in the
                // items argument the callback receives.
                selectedVideo = videos.get(position);
                openDetails(selectedVideo);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
