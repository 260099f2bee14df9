package com.ixledex.banglatv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

// What the tests share: the stand-in backend as the proxy, the app started from its launcher, the
// activities that it starts, and waiting for its answers
class App {

    static Backend backend;
    static ActivityController<? extends Activity> controller;
    static String port;

    static Backend backend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            port = System.getProperty("http.proxyPort");
        }
        System.setProperty("http.proxyPort", port);
        return backend;
    }

    // every request fails from now on, as when the network is down
    static void unreachable() {
        System.setProperty("http.proxyPort", "1");
    }

    // idles the main looper until done holds, ten seconds at most
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // starts the launcher activity and waits for the catalogue
    static Splash launch() throws Exception {
        backend();
        Context context = RuntimeEnvironment.getApplication();
        final Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        await(() -> list(splash, com.app.banglatv.R.id.rcvCategories).getChildCount() > 0);
        return (Splash) splash;
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    // starts the activity that the app asked for last
    static Activity next() throws Exception {
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // makes the package an installed app with a launcher activity
    static void install(String pkg) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    // the details of a live channel, reached through the Live TV screen
    static DetailsActivity channel(int position) throws Exception {
        launch().findViewById(com.app.banglatv.R.id.btnLiveTv).performClick();
        tap(list(next(), com.app.banglatv.R.id.rcvAllVideos), position);
        return (DetailsActivity) next();
    }

    // the details of a video in a category of the start screen
    static DetailsActivity video(int category, int position) throws Exception {
        tap((RecyclerView) list(launch(), com.app.banglatv.R.id.rcvCategories).getChildAt(category)
                .findViewById(com.app.banglatv.R.id.rcvMovies), position);
        return (DetailsActivity) next();
    }

    // presses play once it is ready, which takes the screen 2.5 s
    static void play(DetailsActivity details) throws Exception {
        final View play = details.findViewById(com.app.banglatv.R.id.btnPlay);
        await(() -> play.hasOnClickListeners());
        play.performClick();
    }

    // waits for this toast
    static void toast(final String expected) throws Exception {
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    // the drawable resource that the view shows as its background
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    // the texts of the views of this id in the list's rows
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
