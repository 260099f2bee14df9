/*
 * Shows the details screen for one Item passed in the launching intent, then sends playback to an
 * external player app, an in-app player or a full-screen YouTube player. Whether the item's
 * description is null splits every path: null items are live channels whose heading text comes
 * from a JSON feed, and non-null items are videos whose description is split into uploader, date,
 * category, id and rating fields. Favorite and rating calls are GET requests sent through the
 * shared Volley queue in GlobalData, and both need a logged-in user, meaning a non-empty user id.
 * A full-screen ad is shown before playback if it has loaded, and closing it starts playback.
 */
package com.ixledex.banglatv;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.banglatv.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixledex.banglatv.helper.Constants;
import com.ixledex.banglatv.helper.Messages;
import com.ixledex.banglatv.helper.Utils;
import com.ixledex.banglatv.model.Item;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends AppCompatActivity {
    TextView detailsText;
    Item channel;
    AdView adView;
    Button playButton;
    RatingBar ratingBar;
    Button rateButton;
    ImageButton favButton;
    ImageView imageView;
    TextView categoryText, titleText, uploaderText, dateText;
    ProgressBar progressBar;
    Utils session;
    /**
     * Video ids the server lists as the user's favorites. Toggles keep this list current, and the
     * favorite button reads it to decide whether to add or remove.
     */
    ArrayList<String> favoriteIds = new ArrayList<>();
    /**
     * Fields split from the description in showChannelInfo. Index 3 is the video id used for
     * favorites and ratings, and index 4 is the rating. It stays null for items without a
     * description.
     */
    String[] videoInfo;
    InterstitialAd fullScreenAd;
    AdRequest adRequest;
    /**
     * True from the interstitial's load callback until a load failure or onStop. While it is true,
     * the play button shows the ad instead of playing.
     */
    boolean adLoaded;
    Toolbar toolbar;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_details_latest);
    // This must run first, because the scale type choice, the image load and onResume all read
    // channel.
    loadChannelFromIntent();
    session = new Utils(this);
    progressBar = (ProgressBar) findViewById(R.id.pb);
    playButton = (Button) findViewById(R.id.btnPlay);
    ratingBar = (RatingBar) findViewById(R.id.rb);
    rateButton = (Button) findViewById(R.id.bRateNow);
    favButton = (ImageButton) findViewById(R.id.btnfav);
    detailsText = (TextView) findViewById(R.id.txtDetails);
    categoryText = (TextView) findViewById(R.id.txtMvCategory);
    titleText = (TextView) findViewById(R.id.txtMvTitle);
    uploaderText = (TextView) findViewById(R.id.txtMvUpName);
    dateText = (TextView) findViewById(R.id.txtMvDate);
    imageView = (ImageView) findViewById(R.id.imgDetails);
    // Channels without a description keep the image's aspect ratio, while videos stretch the image
    // to fill the view.
    if (channel.getDescription() == null)
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    else imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    Utils.loadImage(this, channel.getId(), R.drawable.ic_local_movies_black_24dp, R.drawable.ic_local_movies_black_24dp, imageView);
    setupFullScreenAd();
    // The play button has no click handler until this thread ends after 2.5 seconds. The label and
    // the handler are set in finally, so they still arrive if the sleep is interrupted.
    final Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(2500);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The label change is posted to the UI thread because views may only be changed
                // from that thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setText(R.string.watch_now);
                    }
                });
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When an ad is ready it is shown, and playback waits for onAdClosed,
                        // which calls playChannel.
                        if (adLoaded) {
                            fullScreenAd.show();
                        } else playChannel();

                    }
                });
            }

        }
    });
    thread.start();
    favButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // An empty user id means no one is logged in.
            if (session.getUserInfo().getId().isEmpty()) {
                showLoginDialog(DetailsActivity.this, getString(R.string.login_to_make_fav));
            } else {
                // The toggle direction comes from the local list, so it depends on loadFavorites
                // having filled it during onResume.
                boolean isFavourite = favoriteIds.contains(videoInfo[3]);
                if (isFavourite) setFavorite(false);
                else setFavorite(true);
            }
        }
    });

        setupBannerAd();
}

    @Override
    protected void onStop() {
        super.onStop();

        // No new interstitial load is requested after this, so once the activity returns the play
        // button goes straight to playback.
        adLoaded=false;
    }

    /**
     * Chooses the player from two flags. With no description and isEnabled true, the URL is
     * decoded and handed to an external player app. With no description and isEnabled false, the
     * whole item goes to VideoViewActivity. With a description, the URL itself is passed as the
     * video id to FullScreenVideoActivity.
     */
    private void playChannel() {
        if (channel.getDescription()==null) {
            if (channel.isEnabled())
            {   String id=null;
                // strip two characters at each end and decode the base64 stream address
                try {
                    // Example: a URL of length 12 gives substring(2, 10), which is its 8 middle
                    // characters.
                    Messages.logTagged("base64",channel.getUrl().substring(2,channel.getUrl().length()-2));
                    byte[] data = Base64.decode(channel.getUrl().substring(2,channel.getUrl().length()-2), Base64.DEFAULT);
                   try { id = new String(data, "UTF-8");}
                   catch (UnsupportedEncodingException e) {e.printStackTrace();}
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If decoding or conversion threw, id stays null and nothing happens, and the user
                // sees no message.
                if (id != null)
                {   if (Utils.isAppInstalled(DetailsActivity.this, "com.mxtech.videoplayer.ad")) {
                    // A VIEW intent limited to the external player's package and typed as an HLS
                    // playlist, so the decoded address opens there as a stream.
                    Intent mxIntent = new Intent("android.intent.action.VIEW");
                    mxIntent.setDataAndType(Uri.parse(id), "application/x-mpegURL");
                    mxIntent.putExtra("secure_uri", true);
                    mxIntent.setPackage("com.mxtech.videoplayer.ad");
                    startActivity(mxIntent);
                }else showInstallDialog(this);}
            }else {
                Intent intent= new Intent(this, VideoViewActivity.class);
                intent.putExtra("channel",channel);
                startActivity(intent);
            }
        }
        else {
            Intent intent= new Intent(DetailsActivity.this, FullScreenVideoActivity.class);
            intent.putExtra("yid",channel.getUrl());
            startActivity(intent);
        }
    }
    /**
     * Offers to open the external player's store page. The market URI is tried first, and if no
     * activity handles it, the web store page is opened instead.
     */
    private void showInstallDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setMessage(getString(R.string.install_mx)).setCancelable(false).setPositiveButton(getString(R.string.install),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
                        }
                    }
                }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        }).create();
        // With cancelable off, back presses and outside taps do not close the dialog, so only its
        // two buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Starts loading the interstitial once. Its listener keeps adLoaded current and makes a closed
     * ad lead into playback.
     */
    private void setupFullScreenAd() {
        fullScreenAd = new InterstitialAd(this);
         fullScreenAd.setAdUnitId(getResources().getString(R.string.fullscreen_ad_uint_id));
        adRequest = new AdRequest.Builder()
                .b(getString(R.string.test_device))
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .a();
        fullScreenAd.loadAd(adRequest);

        fullScreenAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("FullScreenAdd", "Loaded successfully");
                adLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i("FullScreenAdd", "failed to Load");
                adLoaded = false;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Playback after an ad starts here, so closing the ad always continues into
                // playChannel.
                playChannel();
            }
        });
    }

    /**
     * This runs on every return to the screen, so the session is rebuilt and favorites are fetched
     * again, which picks up a login made in UserManagementActivity.
     */
    protected void onResume() {
        super.onResume();
        session = new Utils(this);
        // Channels hide the rating and favorite controls and disable the favorite button, since
        // only videos carry the id those actions send.
        if (channel.getDescription() == null) {
            ratingBar.setVisibility(View.INVISIBLE);
            favButton.setVisibility(View.INVISIBLE);
            favButton.setEnabled(false);
            rateButton.setVisibility(View.INVISIBLE);
            loadDetailsHeading();
        } else {
            showChannelInfo();
            if (!session.getUserInfo().getId().isEmpty())
                loadFavorites();
        }
    }

    /**
     * Shared by the favorite and rate actions. The positive button opens the login screen and
     * keeps this activity on the back stack, so onResume reloads state when the user comes back.
     */
    private void showLoginDialog(Context context, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setMessage(text).setCancelable(false).setPositiveButton(getString(R.string.login),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(DetailsActivity.this, UserManagementActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sends an add or remove request for videoInfo[3] and the current user id. The local list and
     * the heart icon change only when the trimmed server answer is exactly "1", so a refused or
     * failed call leaves both as they were.
     */
    private void setFavorite(final boolean favorite) {
        String url = null;
        if (favorite)
            url = "http://api.example/ClientProject/VideoApp/post-fav.php?video_id=" + videoInfo[3] + "&u_id=" + session.getUserInfo().getId();
        else
            url = "http://api.example/ClientProject/VideoApp/post-unfav.php?video_id=" + videoInfo[3] + "&u_id=" + session.getUserInfo().getId();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response.trim().contentEquals("1")) {
                            if (favorite) {
                                favButton.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                                favoriteIds.add(videoInfo[3]);
                            } else {
                                favButton.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);
                                favoriteIds.remove(videoInfo[3]);
                            }

                        } else {
                            Messages.showToast(getApplicationContext(), getResources().getString(R.string.failed_to_load));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Messages.showToast(getApplicationContext(), getResources().getString(R.string.failed_to_load));
            }
        });
        GlobalData.getInstance().addToRequestQueue(request);

    }

    /**
     * Replaces favoriteIds with the server's list and fills the heart icon when the current video
     * is in it. Each entry that fails to parse is skipped with its own toast, and the remaining
     * entries are still added.
     */
    private void loadFavorites() {
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "http://api.example/ClientProject/VideoApp/get-video-fav.php?u_id=" + session.getUserInfo().getId(), null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // Clearing first stops ids from an earlier onResume from lingering in the
                        // list.
                        favoriteIds.clear();
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject object = null;
                            try {
                                object = response.getJSONObject(i);
                                favoriteIds.add(object.getString("youtube_video_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Messages.showToast(getApplicationContext(), getResources().getString(R.string.failed_to_load));
                            }
                        }

                        if (favoriteIds.contains(videoInfo[3]))
                            favButton.setBackgroundResource(R.drawable.ic_favorite_black_24dp);

                    }
                }, new Response.ErrorListener() {
            // Network errors are ignored, which leaves the list and the icon unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        GlobalData.getInstance().addToRequestQueue(request);
    }

    private void showChannelInfo() {
        videoInfo = channel.getDescription().split(Constants.prefix);
        progressBar.setVisibility(View.INVISIBLE);
        detailsText.setVisibility(View.INVISIBLE);
        categoryText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        uploaderText.setVisibility(View.VISIBLE);
        dateText.setVisibility(View.VISIBLE);

        // Each line shows a red label followed by the value, built as HTML and rendered with
        // Html.fromHtml.
        uploaderText.setText(Html.fromHtml("<font color=#c41822>Uploader: </font> <font color=" + "#00000" + ">" +
                videoInfo[0] + "</font>"));
        dateText.setText(Html.fromHtml("<font color=#c41822>Published Date: </font> <font color=" + "#00000" + ">" +
                videoInfo[1] + "</font>"));
        categoryText.setText(Html.fromHtml("<font color=#c41822>Category: </font> <font color=" + "#00000" + ">" +
                videoInfo[2] + "</font>"));
        titleText.setText(Html.fromHtml("<font color=#c41822>Title: </font> <font color=" + "#00000" + ">" +
                channel.getName() + "</font>"));

        // Example: the field "3.5" shows three and a half stars.
        ratingBar.setRating(Float.parseFloat(videoInfo[4]));
    }

    /**
     * Reads the Item serialized under the "channel" key and installs the toolbar as the action
     * bar. The layout must already be set, because the toolbar is looked up by id.
     */
    private void loadChannelFromIntent() {
        channel = (Item) getIntent().getSerializableExtra("channel");
        toolbar = (Toolbar) findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
    }

    /**
     * The banner becomes visible only after a successful load and is hidden on failure.
     */
    private void setupBannerAd() {
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .b(getString(R.string.test_device))
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .a();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.INVISIBLE);
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches a JSON array and shows the heading_details string of its first object, hiding the
     * video fields. Every outcome hides the progress bar, and a parse error or a network error
     * shows the no-internet text instead.
     */
    public void loadDetailsHeading() {
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "http://media.example/AndroidTV/about.json", null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.INVISIBLE);
                        detailsText.setVisibility(View.VISIBLE);
                        categoryText.setVisibility(View.INVISIBLE);
                        titleText.setVisibility(View.INVISIBLE);
                        titleText.setVisibility(View.INVISIBLE);
                        uploaderText.setVisibility(View.INVISIBLE);
                        dateText.setVisibility(View.INVISIBLE);
                        try {
                            // An empty array throws here, so the catch block shows the no-internet
                            // text.
                            JSONObject object = response.getJSONObject(0);
                            detailsText.setText(object.getString("heading_details"));
                        } catch (JSONException e) {
                            progressBar.setVisibility(View.INVISIBLE);
                            detailsText.setVisibility(View.VISIBLE);
                            categoryText.setVisibility(View.INVISIBLE);
                            titleText.setVisibility(View.INVISIBLE);
                            titleText.setVisibility(View.INVISIBLE);
                            uploaderText.setVisibility(View.INVISIBLE);
                            dateText.setVisibility(View.INVISIBLE);
                            e.printStackTrace();
                            detailsText.setText(getString(R.string.nointernet));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                detailsText.setVisibility(View.VISIBLE);
                categoryText.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.INVISIBLE);
                uploaderText.setVisibility(View.INVISIBLE);
                dateText.setVisibility(View.INVISIBLE);
                detailsText.setText(getString(R.string.nointernet));
            }
        });
        GlobalData.getInstance().addToRequestQueue(request);
    }

    /**
     * Its signature fits a layout onClick handler, and no listener for rateButton is set in this
     * class. It shows the login dialog or the rating dialog.
     */
    public void rateNow(View view) {
        if (session.getUserInfo().getId().isEmpty())
            showLoginDialog(this, getString(R.string.login_to_rate));
        else showRatingDialog(this);
    }

    /**
     * Ratings start at 0 and move in half steps. A rating of 0 is refused with a toast, so the
     * lowest value ever sent is 0.5.
     */
    private void showRatingDialog(Context context) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rank_dialog);
        dialog.setCancelable(true);
        final RatingBar dialogRating = (RatingBar) dialog.findViewById(R.id.dialog_ratingbar);
        dialogRating.setRating(0);
        dialogRating.setStepSize((float) 0.5);

        Button button = (Button) dialog.findViewById(R.id.rank_dialog_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogRating.getRating() > 0) {
                    String url = "http://api.example/ClientProject/VideoApp/post-rating.php?uTvideoId=" + videoInfo[3] + "&usrId=" + session.getUserInfo().getId() + "&rating=" + dialogRating.getRating();
                    Messages.logTagged("review url", url);
                    StringRequest request = new StringRequest(Request.Method.GET, url,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    // The dialog closes on any answer. Only the word success
                                    // counts as a stored rating, ignoring case and surrounding
                                    // spaces.
                                    dialog.dismiss();
                                    if (response.trim().toLowerCase().contentEquals("success")) {
                                        Messages.showToast(getApplicationContext(), getString(R.string.thanks_for_rating));
                                    } else {
                                        Messages.showToast(getApplicationContext(), getString(R.string.error_occured));
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialog.dismiss();
                            Messages.showToast(getApplicationContext(), getString(R.string.error_occured));
                        }
                    });
                    GlobalData.getInstance().addToRequestQueue(request);
                } else {
                    Messages.showToast(getApplicationContext(), getString(R.string.provide_rating_first));
                }
            }
        });
        dialog.show();
    }
}
