/*
 * Robolectric tests of the start screen against the catalogue the app receives. They cover the
 * station and category rows it shows, and opening a video's details from a category row or through
 * the More button. They also check a live channel's details text and the no-internet paths. The
 * expected names come from that catalogue, so they change with it. The last test checks
 * CategoryAdapter's row cap directly, without launching an activity.
 */
package com.ixledex.banglatv;

import static com.ixledex.banglatv.App.list;
import static com.ixledex.banglatv.App.tap;
import static com.ixledex.banglatv.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.app.banglatv.R;
import com.ixledex.banglatv.adapter.CategoryAdapter;
import com.ixledex.banglatv.model.Section;
import com.ixledex.banglatv.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Test
    public void startShowsStationsAndCategoriesWithTheirVideos() throws Exception {
        Splash splash = App.launch();
        // The order follows the catalogue's radios array, because Splash appends the stations in
        // array order.
        assertEquals(Arrays.asList("City FM", "Folk Radio"), App.texts(list(splash, R.id.rcvRadios), R.id.tvrName));
        RecyclerView categories = list(splash, R.id.rcvCategories);
        assertEquals(Arrays.asList("Music", "Drama"), App.texts(categories, R.id.txtTitle));
        assertEquals(Arrays.asList("River Song", "Monsoon Beats"),
                App.texts((RecyclerView) categories.getChildAt(0).findViewById(R.id.rcvMovies), R.id.txtMovie));
    }

    @Test
    public void videoOfACategoryOpensItsDetails() throws Exception {
        // Category 1, position 1 is the second video of the second category.
        DetailsActivity details = App.video(1, 1);
        assertTrue(text(details, R.id.txtMvTitle).endsWith("Evening Tea"));
    }

    @Test
    public void moreListsAllVideosOfTheSection() throws Exception {
        Splash splash = App.launch();
        // The btnMore of row 1 opens AllVideosActivity with that Section, and App.next starts it.
        list(splash, R.id.rcvCategories).getChildAt(1).findViewById(R.id.btnMore).performClick();
        AllVideosActivity all = (AllVideosActivity) App.next();
        RecyclerView videos = list(all, R.id.rcvAllVideos);
        assertEquals(Arrays.asList("The Old House", "Evening Tea", "Last Train"), App.texts(videos, R.id.tvTitleVideo));
        // This is the third row of the full list, and its details end txtMvUpName with the
        // uploader's name.
        tap(videos, 2);
        DetailsActivity details = (DetailsActivity) App.next();
        assertTrue(text(details, R.id.txtMvUpName).endsWith("City Films"));
    }

    @Test
    public void liveTvChannelShowsTheHeading() throws Exception {
        final DetailsActivity details = App.channel(0);
        // The details text is filled in asynchronously, so the test waits for it before checking.
        App.await(() -> text(details, R.id.txtDetails).length() > 0);
        assertTrue(text(details, R.id.txtDetails).startsWith("Live channels around the clock"));
    }

    @Test
    public void unreachableBackendShowsNoInternet() throws Exception {
        Splash splash = App.launch();
        splash.findViewById(R.id.btnLiveTv).performClick();
        TvDetailsActivity tv = (TvDetailsActivity) App.next();
        // This is set after TvDetailsActivity has started, so only the details request and the
        // restarted Splash fail.
        App.unreachable();
        tap(list(tv, R.id.rcvAllVideos), 1);
        final DetailsActivity details = (DetailsActivity) App.next();
        App.await(() -> text(details, R.id.txtDetails).length() > 0);
        assertEquals(details.getString(R.string.nointernet), text(details, R.id.txtDetails));

        // Restarting Splash with its own intent runs loadCatalogue again, and its error listener
        // shows the same no-internet string as a toast.
        App.start(splash.getIntent());
        App.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(details.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void limitedCategoriesShowAtMostFourRows() {
        // Six copies of one empty section: the limit gives 4, two sections stay 2, and with the
        // limit off all 6 appear.
        ArrayList<Section> sections = new ArrayList<>(Collections.nCopies(6, new Section("s", new ArrayList<Video>())));
        assertEquals(4, new CategoryAdapter(RuntimeEnvironment.getApplication(), sections, true).getItemCount());
        assertEquals(2, new CategoryAdapter(RuntimeEnvironment.getApplication(), sections.subList(0, 2), true).getItemCount());
        assertEquals(6, new CategoryAdapter(RuntimeEnvironment.getApplication(), sections, false).getItemCount());
    }
}
