/*
 * Fetches one JSON catalogue with Volley and fills three lists from its first object: live
 * channels, video sections and radio stations. Adapters are attached to the two RecyclerViews only
 * after that. onCreate prepares the lists and the Live TV button, then calls loadCatalogue. The
 * response listener parses the reply and calls showCatalogue on the main thread. The button hands
 * the channels list to TvDetailsActivity at click time, so a press before the reply arrives passes
 * an empty list. A failed request only shows a toast, and both lists stay without adapters.
 */
package com.ixledex.banglatv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.banglatv.R;
import com.ixledex.banglatv.adapter.CategoryAdapter;
import com.ixledex.banglatv.adapter.RadioAdapter;
import com.ixledex.banglatv.fragment.RadioPlayerFragment;
import com.ixledex.banglatv.helper.Messages;
import com.ixledex.banglatv.helper.Utils;
import com.ixledex.banglatv.model.Item;
import com.ixledex.banglatv.model.Radio;
import com.ixledex.banglatv.model.Section;
import com.ixledex.banglatv.model.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// The start: loads the catalogue and shows the live TV button, the radio stations and the video sections
public class Splash extends AppCompatActivity {

    /**
     * These lists are only ever appended to, so each loadCatalogue run adds to whatever is already
     * here.
     */
    ArrayList<Item> channels = new ArrayList<>();
    ArrayList<Section> sections = new ArrayList<>();
    ArrayList<Radio> radios = new ArrayList<>();
    RecyclerView radioList, categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        radioList = (RecyclerView) findViewById(R.id.rcvRadios);
        // Stations scroll sideways, and the category rows below scroll vertically.
        radioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryList = (RecyclerView) findViewById(R.id.rcvCategories);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btnLiveTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Splash.this, TvDetailsActivity.class);
                // The ArrayList goes in as a Serializable extra, so Item must be Serializable as
                // well.
                intent.putExtra("yid", channels);
                startActivity(intent);
            }
        });
        // Both RecyclerViews stay empty until the response arrives.
        loadCatalogue();
    }

    private void loadCatalogue() {
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "http://media.example/AndroidTV/home.json", null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Only the first element of the top-level array is read, and any
                            // further elements are ignored.
                            JSONObject home = response.getJSONObject(0);
                            JSONArray array = home.getJSONArray("channels");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Utils.isFlagSet turns the flag string into a boolean, which
                                // becomes Item's fourth argument.
                                channels.add(new Item(object.getString("image"), object.getString("name"), object.getString("url"), Utils.isFlagSet(object.getString("flag"))));
                            }
                            array = home.getJSONArray("sections");
                            for (int i = 0; i < array.length(); i++) {
                                // Each section object carries its own videos array, and its title
                                // is read only after those videos are parsed.
                                JSONArray videos = array.getJSONObject(i).getJSONArray("videos");
                                ArrayList<Video> items = new ArrayList<>();
                                for (int j = 0; j < videos.length(); j++) {
                                    JSONObject object = videos.getJSONObject(j);
                                    // All eight keys are required. getString and getInt throw
                                    // JSONException when a key is missing, which stops parsing of
                                    // the whole catalogue at that point.
                                    items.add(new Video(object.getString("image"), object.getString("title"), object.getString("url"), object.getString("baseUrl"),
                                            object.getString("quality"), object.getString("token"), object.getString("expiry"), object.getInt("priority")));
                                }
                                sections.add(new Section(array.getJSONObject(i).getString("title"), items));
                            }
                            array = home.getJSONArray("radios");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                radios.add(new Radio(object.getString("name"), object.getString("image"), object.getString("url")));
                            }
                        } catch (JSONException e) {
                            // After a JSONException, the entries added before the failing one stay
                            // in the lists and showCatalogue still runs, so a partly parsed
                            // catalogue is shown.
                            e.printStackTrace();
                        }
                        showCatalogue();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a toast is shown, and nothing retries the request.
                Messages.showToast(getApplicationContext(), getString(R.string.nointernet));
            }
        });
        // GlobalData holds the shared Volley queue. The request runs off the main thread, and both
        // listeners are called back on it.
        GlobalData.getInstance().addToRequestQueue(request);
    }

    private void showCatalogue() {
        RadioAdapter radioAdapter = new RadioAdapter(this, radios);
        radioAdapter.setClickListener(new RadioAdapter.RadioClickListener() {
            @Override
            public void onItemClick(View v, List<Radio> items, int position) {
                Bundle args = new Bundle();
                // The station reaches the sheet as a Serializable argument under "exRadio", which
                // is why Radio implements Serializable.
                args.putSerializable("exRadio", items.get(position));
                RadioPlayerFragment fragment = new RadioPlayerFragment();
                fragment.setArguments(args);
                // The "radio" tag lets code find the shown sheet again through the fragment
                // manager, as RadioTest does.
                fragment.show(getSupportFragmentManager(), "radio");
            }
        });
        radioList.setAdapter(radioAdapter);
        // false shows every section, while true makes CategoryAdapter cap the rows at four, as
        // CatalogueTest checks.
        CategoryAdapter categoryAdapter = new CategoryAdapter(this, sections, false);
        categoryAdapter.setClickListener(new CategoryAdapter.CategoryClickListener() {
            @Override
            public void onItemClick(View v, List<Section> items, int position) {
                Intent intent = new Intent(Splash.this, AllVideosActivity.class);
                // The whole Section goes as a Serializable extra, and AllVideosActivity reads it
                // back under the same key.
                intent.putExtra("section", items.get(position));
                startActivity(intent);
            }
        });
        categoryList.setAdapter(categoryAdapter);
    }
}
