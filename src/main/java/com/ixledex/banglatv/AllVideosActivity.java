/*
 * Shows every video of the Section passed in the intent under "section" as a vertical list, and
 * opens DetailsActivity for a tapped one. It reuses the movie details layout. The tapped video's
 * stream fields are packed into one string, joined by Constants.prefix, and passed as the fourth
 * argument of Item.
 */
package com.ixledex.banglatv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.banglatv.R;
import com.ixledex.banglatv.adapter.VideoAdapter;
import com.ixledex.banglatv.helper.Constants;
import com.ixledex.banglatv.model.Item;
import com.ixledex.banglatv.model.Section;
import com.ixledex.banglatv.model.Video;

import java.util.List;

// All the videos of the section in the intent
public class AllVideosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        // Nothing is fetched here because the section arrives whole in the intent, so the shared
        // layout's progress bar is hidden at once.
        findViewById(R.id.pbMovieDetails).setVisibility(View.GONE);
        // The extra is required, and Splash puts the tapped Section under this key.
        Section section = (Section) getIntent().getSerializableExtra("section");
        VideoAdapter adapter = new VideoAdapter(this, section.getItems());
        adapter.setClickListener(new VideoAdapter.VideoClickListener() {
            @Override
            public void onItemClick(View v, List<Video> items, int position) {
                Video video = items.get(position);
                Intent i = new Intent(AllVideosActivity.this, DetailsActivity.class);
                // The fields are joined in the order baseUrl, quality, token, expiry and priority,
                // each followed by Constants.prefix except the last. With prefix P and priority 3,
                // the string ends in "P3".
                i.putExtra("channel", new Item(video.getImage(), video.getTitle(), video.getUrl(), video.getBaseUrl() + Constants.prefix + video.getQuality() + Constants.prefix + video.getToken() + Constants.prefix + video.getExpiry() + Constants.prefix + String.valueOf(video.getPriority())));
                startActivity(i);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvAllVideos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
